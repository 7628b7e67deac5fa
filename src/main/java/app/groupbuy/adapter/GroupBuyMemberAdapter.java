/*
 * Binds GroupBuyMemberCardBean items into a multitype list. Each row inflates the member card
 * layout, and the click callback given at construction goes to every view holder this binder
 * creates. Binding only hands the bean to the holder.
 */
package app.groupbuy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.groupbuy.detail.adapter.GroupBuyCardViewHolder;
import cn.pelrinia.yoga.ui.groupbuy.detail.bean.GroupBuyMemberCardBean;

import com.drakeet.multitype.ItemViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class GroupBuyMemberAdapter
    extends ItemViewBinder<GroupBuyMemberCardBean, GroupBuyCardViewHolder> {
  public final Function2<View, Integer, Unit> onClickItem;

  public GroupBuyMemberAdapter(
      @NotNull Function2<? super View, ? super Integer, Unit> onClickItem
  ) {
    // The cast drops the wildcard so the field can be passed to GroupBuyCardViewHolder; a function
    // that takes any supertype of View and Integer also takes View and Integer.
    this.onClickItem = (Function2<View, Integer, Unit>) onClickItem;
  }

  @Override
  public void onBindViewHolder(
      @NotNull GroupBuyCardViewHolder holder, @NotNull GroupBuyMemberCardBean data
  ) {
    holder.bind(data);
  }

  @NotNull
  @Override
  public GroupBuyCardViewHolder onCreateViewHolder(
      @NotNull LayoutInflater inflater, @NotNull ViewGroup parent
  ) {
    // attachToRoot is false: parent supplies layout params, and the list, not the inflater,
    // attaches the row.
    View view =
        inflater.inflate(
            R.layout.layout_group_buy_member_card_item, parent, false
        );
    return new GroupBuyCardViewHolder(view, onClickItem);
  }
}
