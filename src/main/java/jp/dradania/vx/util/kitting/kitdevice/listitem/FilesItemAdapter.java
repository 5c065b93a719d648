/*
 * Shows FilesItem rows with an icon, three texts and a checkbox whose state is stored in the
 * item's select flag, so the state survives row recycling. setIconAll swaps every item's icon for
 * one shared icon, and restoreIconAll returns each item to the icon saved at construction.
 */
package jp.dradania.vx.util.kitting.kitdevice.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FilesItemAdapter extends ArrayAdapter<FilesItem> {


	private int m_textViewResourceId;
	private List<FilesItem> m_items;
	private LayoutInflater m_inflater;


	public FilesItemAdapter(
			Context context,
			int textViewResourceId,
			List<FilesItem> items
			) {
			super(context, textViewResourceId, items);

			this.m_textViewResourceId = textViewResourceId;
			this.m_items = items;
			this.m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 

		View myView;
		if (convertView != null) {
			myView = convertView;
			} else {
			myView = m_inflater.inflate(m_textViewResourceId, null);
			}

		final FilesItem myItem = m_items.get(position);


		// The layout needs views tagged icon, action, target, output and select; a missing one
		// gives null and the calls below throw.
		final ImageView myImage = (ImageView)myView.findViewWithTag("icon");
		final TextView myAction = (TextView)myView.findViewWithTag("action");
		final TextView myTarget = (TextView)myView.findViewWithTag("target");
		final TextView myOutput = (TextView)myView.findViewWithTag("output");
		final CheckBox mySelect = (CheckBox)myView.findViewWithTag("select");

		// Set before setChecked so that a recycled row's old listener, tied to another item, is
		// replaced first; the guarded check then makes the refire from setChecked a no-op.
		mySelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton btnView, boolean isChecked) {

				if (myItem.getSelect() != isChecked) {
					myItem.setSelect(isChecked);
					}
				}
			});

		myImage.setImageResource(myItem.getIconResource());
		myAction.setText(myItem.getAction());
		myTarget.setText(myItem.getTarget());
		myOutput.setText(myItem.getOutput());
		mySelect.setChecked(myItem.getSelect());

		return myView;
		}

	public int getCheckCount() {
		int cnt = 0;
		for (FilesItem item : m_items) {
			if (item.getSelect()) {
					cnt++;
				}
			}
		return cnt;
		}
	
	/**
	 * Only the item fields change; rows already drawn keep their old image until they are rebound,
	 * for example after notifyDataSetChanged.
	 */
	public void setIconAll(int icon) {
		for (FilesItem item : m_items) {
				item.setIconResource(icon);
			}
		}

	public void restoreIconAll() {
		for (FilesItem item : m_items) {
				item.setIconResource(item.getIconSave());
			}
		}

}
