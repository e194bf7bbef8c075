/*
 * Turns the wheel view into a picker of plain strings by installing an adapter that builds one
 * TextView per row and colours it by selection state. The picker's setters write straight into the
 * adapter's package-private fields. The theme presets bundle background, row and divider colours
 * into one call.
 */
package com.dream.slowfastmotion.Views.Wheel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ObservableBaseAdapter;
import com.WheelView;

import java.util.List;

public class TextWheelPicker extends WheelView {

	public static enum WheelTheme {

		white, black
	}

	private TextWheelAdapter adapter;
	private List<String> textList;

	public TextWheelPicker(Context context) {
		this(context, null);
	}

	public TextWheelPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so every picker has its adapter before any list is
	 * supplied; until then getCount reports zero.
	 */
	public TextWheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		adapter = new TextWheelAdapter(context);
		setAdapter(adapter);
	}

	public void setDefaultColor(int color) {
		adapter.defaultColor = color;
	}

	public void setSelectColor(int color) {
		adapter.selectColor = color;
	}

	/**
	 * The caller's list is shared with the adapter, not copied. Re-setting the adapter after the
	 * notify makes the wheel rebind to the new items.
	 */
	public void setTextList(List<String> itemList) {
		textList = itemList;
		adapter.items = itemList;
		adapter.notifyDataSetChanged();
		setAdapter(adapter);
	}

	/**
	 * Size and colours are read only when a row view is first created in getView. Set them before
	 * setTextList so they reach every row, because recycled rows keep the values they were built
	 * with.
	 */
	public void setTextSize(int size) {
		adapter.textSize = size;
	}

	public void setTheme(WheelTheme theme) {

		int dividerColor;
		switch (theme) {
			case black:

				setBackgroundColor(0xff0d0d0d);
				setDefaultColor(0xff626262);
				setSelectColor(0xff0000ff);
				dividerColor = 0xff3c3c3c;
				break;

			default:
				// white
				setBackgroundColor(0xffffffff);
				setDefaultColor(0xffa4a4a4);
				setSelectColor(0xff0000ff);
				dividerColor = 0xffcdcdcd;
				break;
		}
		setDividerColor(dividerColor);
	}

	static final class TextWheelAdapter extends ObservableBaseAdapter {

		List<String> items;
		int textSize = 22;
		int defaultColor = 0xff000000;
		int selectColor = 0xff0000ff;
		private Context context;

		public TextWheelAdapter(Context context) {
			this.context = context;
		}

		@Override
		public final int getCount() {
			if (items != null) {
				return items.size();
			}
			return 0;
		}

		@Override
		public final Object getItem(int position) {
			if (items != null) {
				return items.get(position);
			}
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {

			WheelItemHolder holder;
			if (convertView != null) {
				// A recycled view carries the holder that was attached as its tag when the view
				// was created below.
				holder = (WheelItemHolder) convertView.getTag();
			} else {
				holder = new WheelItemHolder();
				TextView textView = new TextView(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(params);
				textView.setPadding(20, 0, 20, 5);
				textView.setTextSize(textSize);

				// The selected state set is listed first because the first matching set wins. The
				// empty set matches any state, so unselected rows fall through to defaultColor.
				ColorStateList colorStateList = new ColorStateList(new int[][] {
						new int[] { android.R.attr.state_selected }, new int[] {} }, new int[] {
						selectColor, defaultColor });
				textView.setTextColor(colorStateList);
				holder.label = textView;
				textView.setTag(holder);
				convertView = textView;
			}
			holder.label.setText(items.get(position));
			return convertView;
		}
	}

	static final class WheelItemHolder {

		TextView label;
	}
}
