/*
 * Drives the shopping cart list, reading and writing the static CartFragment.carts list rather
 * than the adapter's own data list. Each row shows name, spec, a price chosen by order type and
 * the quantity. The plus and minus buttons change the quantity at once, send the change through
 * ApiUtils.CartAdd and roll it back on failure. Checkbox and quantity changes reach the screen's
 * Handler as messages 1 and 2. The remaining methods compute the checked subset, the total price
 * and whether the checked items may be paid together.
 */
package com.bm.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.customer.bean.CartModel;
import com.bm.customer.constant.Configs;
import com.bm.customer.dylan.main.CartFragment;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.CartNumResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.plugin.cart.CartOb;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.utils.ToastUtil;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @explain 购物车商品adapter
 */
public class CartGoodsAdapter extends BMBaseAdapter<CartModel> {

	private Context ctx;
	/**
	 * Receives what=1 when a checkbox changes and what=2 when a quantity changes or a quantity
	 * change is undone.
	 */
	private Handler mHandler;
	/**
	 * Reassigned before every send, so it carries nothing from one event to the next.
	 */
	private Message msg;

	public CartGoodsAdapter(Context ctx, List<CartModel> GoodsModelList,
			Handler mHandler) {
		super(ctx, GoodsModelList, R.layout.item_cart_list);
		this.mHandler = mHandler;
		this.ctx = ctx;
	}

	@Override
	public void Convert(final int pos, View convertview) {
		TextView name = Get(convertview, R.id.tv_item_cart_name);
		TextView tv_item_cart_spec = Get(convertview, R.id.tv_item_cart_spec);
		TextView lowPrice = Get(convertview,
				R.id.tv_item_cart_low_price);
		ImageView icon = Get(convertview, R.id.iv_item_cart_icon);
		final TextView tv_num = Get(convertview, R.id.tv_counter);
		ImageView jia = Get(convertview, R.id.iv_jia);
		ImageView jian = Get(convertview, R.id.iv_jian);
		CheckBox cb = Get(convertview, R.id.cb_item_cart_list);

		// The counter is rebuilt from the quantity string, such as "3", on every bind, so the
		// string is what survives view recycling; an unparseable quantity leaves the earlier
		// counter in place.
		try {
			CartFragment.carts.get(pos).counter = new AtomicInteger(
					Integer.parseInt(CartFragment.carts.get(pos).getQuantity()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		tv_num.setText(CartFragment.carts.get(pos).counter.get() + "");
		final String orderType = CartFragment.carts.get(pos).getOrder_type();
		name.setText(CartFragment.carts.get(pos).getGoods_name());
		tv_item_cart_spec.setText(CartFragment.carts.get(pos).getSpecification());
		lowPrice.setText(getCurPrice(CartFragment.carts.get(pos)));
		String url = CartFragment.carts.get(pos).getImage_default_whole();
		try {
			Picasso.with(ctx).load(url).config(Bitmap.Config.RGB_565)
					.resize(80, 80).centerInside()
					.placeholder(R.drawable.place_holder).into(icon);
		} catch (Exception e) {
			e.printStackTrace();
		}

		cb.setChecked(CartFragment.carts.get(pos).isOrderGoods());

		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The checked state is stored on the shared model first, so getCheckedGoods and
				// calculateSum already see it when message 1 arrives.
				CartFragment.carts.get(pos).setOrderGoods(isChecked);
				msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		});
		// One listener serves both buttons and dispatches on the clicked view's id.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_jian:
					// At 1 or below, minus pins the quantity at "1" and sends no request, so an
					// item is never removed or driven to zero here.
					if (CartFragment.carts.get(pos).counter.get() <= 1) {
						tv_num.setText("1");
						CartFragment.carts.get(pos).setQuantity("1");
					} else {
						// The count is changed locally before the server call; on failure or a lost
						// connection it is restored, for example from 3 to 2 and back to 3.
						tv_num.setText((CartFragment.carts.get(pos).counter
								.decrementAndGet()) + "");
						CartFragment.carts.get(pos).setQuantity(
								"" + CartFragment.carts.get(pos).counter.get());
						ApiUtils.CartAdd(CartFragment.carts.get(pos)
								.getContent_id(), "-1", orderType,
								ctx, new DataCallback() {

									// noNet and netExc both route to faild, so all three undo the
									// local change; noData does nothing and leaves the new count
									// in place.
									@Override
									public void noNet(int flag) {
										faild(flag, null);
									}

									@Override
									public void noData(int flag) {
									}

									@Override
									public void netExc(int flag) {
										faild(flag, null);
									}

									@Override
									public void faild(int flag,
											BaseResponse response) {
										// Reverses the earlier decrement, for example 2 back to 3,
										// and sends message 2 whether or not the item is checked.
										tv_num.setText((CartFragment.carts.get(
												pos).counter.incrementAndGet())
												+ "");
										CartFragment.carts.get(pos).setQuantity(
												""
														+ CartFragment.carts
																.get(pos).counter
																.get());
										mHandler.sendEmptyMessage(2);
									}

									@Override
									public void success(BaseResponse baseResponse,
											int tag) {
										// Only the global cart count is taken from total_quantity;
										// the row's quantity was already set before the request.
										CartNumResponse response = (CartNumResponse) baseResponse;
										CartOb.getInstance(ctx).changeCartNum(
												response.data.getTotal_quantity());
									}
								}, CartNumResponse.class,
								4, false, 0);
					}
					// Checked items report at once with the new quantity, so a rollback later
					// produces a second message 2.
					if (CartFragment.carts.get(pos).isOrderGoods()) {
						msg = mHandler.obtainMessage();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}
					break;
				case R.id.iv_jia:
					// Plus has no upper bound here: it increments locally, for example 3 to 4,
					// sends a delta of "1" and goes back to 3 on failure.
					tv_num.setText((CartFragment.carts.get(pos).counter
							.incrementAndGet()) + "");
					CartFragment.carts.get(pos).setQuantity(
							"" + CartFragment.carts.get(pos).counter.get());
					ApiUtils.CartAdd(CartFragment.carts.get(pos).getContent_id(),
							"1", orderType, ctx,
							new DataCallback() {

								@Override
								public void noNet(int flag) {
									faild(flag, null);
								}

								@Override
								public void noData(int flag) {

								}

								@Override
								public void netExc(int flag) {
									faild(flag, null);
								}

								@Override
								public void faild(int flag, BaseResponse response) {
									tv_num.setText((CartFragment.carts.get(pos).counter
											.decrementAndGet()) + "");
									CartFragment.carts.get(pos).setQuantity(
											"" + CartFragment.carts.get(pos).counter
													.get());
									mHandler.sendEmptyMessage(2);
								}

								@Override
								public void success(BaseResponse baseResponse, int tag) {
									CartNumResponse response = (CartNumResponse) baseResponse;
									CartOb.getInstance(ctx).changeCartNum(
											response.data.getTotal_quantity());
								}
							}, CartNumResponse.class,
							1, false, 0);
					if (CartFragment.carts.get(pos).isOrderGoods()) {
						msg = mHandler.obtainMessage();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}
					break;
				}
			}
		};
		// Listeners are reattached on every bind, capturing this bind's pos and tv_num, so a
		// recycled row acts on its current item.
		jia.setOnClickListener(clickListener);
		jian.setOnClickListener(clickListener);
	}

	/**
	 * 设置所有商品的选中状态
	 *
	 * @param isChecked
	 */
	public synchronized void initCheck(boolean isChecked) {
		// Covers every cart item, not only visible rows; no handler message is sent, and callers
		// refresh totals themselves.
		for (CartModel info : CartFragment.carts) {
			info.setOrderGoods(isChecked);
		}
		notifyDataSetChanged();
	}

	/**
	 * Order type 0 uses the sell price, 2 the skilling price and 3 the bargin price. Any other
	 * type keeps "0.0f", which Double.parseDouble reads as 0.0 because Java allows a trailing f. A
	 * non-numeric order type makes Integer.parseInt throw.
	 */
	public String getCurPrice(CartModel cart) {
		String price = "0.0f";
		switch (Integer.parseInt(cart.getOrder_type())) {
		case 0:// 普通购买
			price = cart.getSell_price();
			break;
			case 2:// 秒杀
				price = cart.getSkilling_price();
				break;
		case 3:// 砍价
			price = cart.getBargin_price();
			break;
		default:
			break;
		}

		// An empty chosen price becomes "0.00", so a missing seckill price shows as zero rather
		// than failing to parse.
		if (StrUtil.isEmpty(price)) {
			price = "0.00";
		}

		return StrUtil.getRoundedPriceTwo(Double.parseDouble(price));

	}

	/**
	 * Keeps the list order of the checked items; an empty result means nothing can be settled.
	 */
	public List<CartModel> getCheckedGoods() {
		List<CartModel> list = new ArrayList<CartModel>();
		for (CartModel GoodsModel : CartFragment.carts) {
			if (GoodsModel.isOrderGoods()) {
				list.add(GoodsModel);
			}
		}
		return list;
	}

	/**
	 * With an empty cart both sizes are 0, so the cart counts as all checked.
	 */
	public boolean isAllChecked() {
		return getCheckedGoods().size() == CartFragment.carts.size();
	}

	/**
	 * The formatted unit price is parsed back and multiplied by the parsed quantity. For example,
	 * 2 at 12.5 plus 1 at 3 gives 28.0 before formatting. A non-numeric quantity throws.
	 */
	public String calculateSum() {
		double sum = 0;
		for (CartModel cartModel : CartFragment.carts) {
			if (cartModel.isOrderGoods()) {
				sum += Double.parseDouble(getCurPrice(cartModel))
						* Double.parseDouble(cartModel.getQuantity());
			}
		}
		return StrUtil.getRoundedPriceTwo(sum);
	}

	/**
	 * 判断不同类别的商品不能一起结算
	 * 
	 * @return
	 */
	public boolean checkSameCategory() {
		// A single item always passes, and an empty cart also passes because the loops never run.
		if (CartFragment.carts.size() != 1) {
			for (int i = 0; i < CartFragment.carts.size(); i++) {
				// Checks every pair of checked items by specification_id, ignoring case; the first
				// differing pair ends the check.
				for (int j = i + 1; j < CartFragment.carts.size(); j++) {
					// 判断不是同一个类目的商品是否被选中，则给提示
					if (CartFragment.carts.get(i).isOrderGoods && CartFragment.carts.get(j).isOrderGoods) {
						if (!CartFragment.carts.get(i).specification_id.equalsIgnoreCase(CartFragment.carts.get(j).specification_id)) {
							// One toast is shown, naming item i when it matches a warning code and
							// item j otherwise.
							for (int k = 0; k < Configs.WARN_CATEGORY_CODE.length; k++) {
								if (CartFragment.carts.get(i).specification_id.equalsIgnoreCase(Configs.WARN_CATEGORY_CODE[k])) {
									ToastUtil.showShort(ctx, CartFragment.carts.get(i).category_name + "不能和其他类别商品一起结算");
									return false;
								} else if (k == Configs.WARN_CATEGORY_CODE.length - 1) {
									ToastUtil.showShort(ctx, CartFragment.carts.get(j).category_name + "不能和其他类别商品一起结算");
								}
							}
							// Reached after item j's toast, or with no toast at all when
							// WARN_CATEGORY_CODE is empty.
							return false;
						}
					}
				}
			}
			return true;
		} else {
			return true;
		}
	}

}
