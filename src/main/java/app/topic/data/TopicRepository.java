/*
 * Loads one page of goods for a topic by forwarding the topic id and paging values to the remote
 * source.
 */
package app.topic.data;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.topic.bean.TopicListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

/**
 * 专题商品列表
 */
public final class TopicRepository extends BaseRepositoryRemote<TopicListRemoteDataSource> {

    public TopicRepository(@NonNull TopicListRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @MainThread
    @Nullable
    public final Object loadTopicList(@NonNull String topicId, int page, int size, @NonNull Continuation<? super Results<TopicListBean>> continuation) {
        return getRemoteDataSource().fetchTopicProductList(topicId, page, size, continuation);
    }


}
