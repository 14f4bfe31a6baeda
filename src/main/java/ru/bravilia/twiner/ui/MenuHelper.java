/*
 * Builds and shows a modal popup list of actions for a source, sized to its widest row.
 * showSourceMenu picks items by whether the source is editable, wraps them in MenuAdapter and sets
 * the popup width from measureMaxItemWidth. Clicks are routed by each item's own id, which the
 * adapter returns as the row id, either to Navigator or, for twinning, to a data-manager lookup of
 * the origin source. The popup is dismissed after any click on an item.
 */
package ru.bravilia.twiner.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Source;

public class MenuHelper {

	/**
	 * Gets each row from the adapter, measures it with unspecified width and height, and returns
	 * the largest measured width, or 0 for an empty adapter. A row view is passed back as
	 * convertView only when the previous row had the same view type, so the adapter never receives
	 * a view of the wrong type.
	 */
	private static int measureMaxItemWidth(Context context, ListAdapter adapter) {
		int maxWidth = 0;
		int type = 0;
		View itemView = null;
		FrameLayout parent = null;
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		for (int position = 0, count = adapter.getCount(); position < count; position++) {
			int positionType = adapter.getItemViewType(position);
			if (positionType != type) {
				type = positionType;
				itemView = null;
			}
			// The throwaway parent is created only once the first row is reached, and it lets the
			// adapter inflate rows with proper layout params and context.
			if (null == parent) {
				parent = new FrameLayout(context);
			}
			itemView = adapter.getView(position, itemView, parent);
			itemView.measure(widthMeasureSpec, heightMeasureSpec);
			int itemWidth = itemView.getMeasuredWidth();
			if (itemWidth > maxWidth) {
				maxWidth = itemWidth;
			}
		}
		return maxWidth;
	}

	public static void showSourceMenu(FragmentActivity context, View anchor, Source source) {
		List < MenuItem > items = new ArrayList<>();

		// Sources the user can edit offer move and delete; any other source offers only
		// twinning.
		if (source.canEdit()) {
			items.add(new MenuItem(1, context.getString(R.string.menu_source_popup_move)));
			items.add(new MenuItem(2, context.getString(R.string.menu_source_popup_delete)));
		} else {
			items.add(new MenuItem(3, context.getString(R.string.menu_source_popup_twin_it)));
		}

		MenuAdapter adapter = new MenuAdapter(items);
		ListPopupWindow listPopupWindow = new ListPopupWindow(context);
		listPopupWindow.setAdapter(adapter);
		// The id here comes from MenuAdapter.getItemId, so it is the MenuItem id (1 move, 2
		// delete, 3 twin), not the position; for a non-editable source the only row has position 0
		// but id 3.
		listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
			switch ((int) id) {
				case 1:
					Navigator.showMoveSource(context, source);
					break;
				case 2:
					Navigator.showDeleteSource(context, source);
					break;
				case 3:
					// The origin source is looked up and its result or error is delivered on the
					// main thread, which then opens the channel picker or shows the error; the
					// popup is dismissed at once, without waiting for this lookup.
					App.getComponent(context)
					   .getDataManager()
					   .getOriginSource(source)
					   .observeOn(AndroidSchedulers.mainThread())
					   .subscribe(originSource -> Navigator.showSelectChannelForNewSource(context, originSource), error -> Navigator.showError(context, error));
					break;
			}
			listPopupWindow.dismiss();
		});
		// The width is measured from the same adapter the popup uses, so the popup fits the
		// longest title.
		listPopupWindow.setContentWidth(measureMaxItemWidth(context, adapter));
		listPopupWindow.setAnchorView(anchor);
		listPopupWindow.setModal(true);
		listPopupWindow.show();

	}

	private static class MenuItem {
		private final int    id;
		private final String title;

		public MenuItem(int id, String title) {
			this.id = id;
			this.title = title;
		}

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * Serves MenuItem rows to the popup, using each item's id as the row id so click handling does
	 * not depend on row order.
	 */
	private static class MenuAdapter extends BaseAdapter {
		private final List < MenuItem > items = new ArrayList<>();

		public MenuAdapter(List < MenuItem > items) {
			// The items are copied into the adapter's own list, so later changes to the caller's
			// list do not change the rows.
			this.items.addAll(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return ((MenuItem) getItem(position)).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if (null == itemView) {
				itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_popup_item, parent, false);
			}

			TextView txtTitle = ButterKnife.findById(itemView, R.id.txt_title);
			txtTitle.setText(((MenuItem) getItem(position)).getTitle());
			// The top and bottom spacer views show only on the first and last rows, so a
			// single-item menu shows both.
			ButterKnife.findById(itemView, R.id.view_margin_top).setVisibility(0 == position ? View.VISIBLE : View.GONE);
			ButterKnife.findById(itemView, R.id.view_margin_bottom).setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);

			return itemView;
		}
	}
}
