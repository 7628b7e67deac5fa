/*
 * Binds GroupBuyPeopleBean items into a multitype list, one row per bean, using the people list
 * item layout. The click callback fixed at construction goes to each created ViewHolder, which
 * also does all per-item binding.
 */
package app.groupbuy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.ui.groupbuy.detail.adapter.ViewHolder;
import cn.pelrinia.yoga.ui.groupbuy.detail.bean.GroupBuyPeopleBean;

import com.drakeet.multitype.ItemViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class GroupBuyPeopleAdapter
    extends ItemViewBinder<GroupBuyPeopleBean, ViewHolder> {
  public final Function2<View, Integer, Unit> onClickItem;

  public GroupBuyPeopleAdapter(
      @NotNull Function2<? super View, ? super Integer, Unit> onClickItem
  ) {
    // Narrowing the wildcard lets the field be handed to ViewHolder, which takes a callback on
    // View and Integer.
    this.onClickItem = (Function2<View, Integer, Unit>) onClickItem;
  }

  @Override
  public void onBindViewHolder(@NotNull ViewHolder holder, @NotNull GroupBuyPeopleBean data) {
    holder.bind(data);
  }

  @NotNull
  @Override
  public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
    // Inflated with parent for layout params but not attached; the list attaches it.
    View view =
        inflater.inflate(R.layout.layout_group_buy_people_list_item, parent, false);
    return new ViewHolder(view, onClickItem);
  }
}
