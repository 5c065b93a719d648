/*
 * Shows ClipboardItem rows, each with a copy button. getView reuses or inflates a row, fills its
 * tagged views from the item at that position and points the button at SetClipboardData, which
 * puts the item's data on the system clipboard as plain text.
 */
package jp.dradania.vx.util.kitting.kitdevice.listitem;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class ClipboardItemAdapter extends ArrayAdapter<ClipboardItem> {


	private int m_textViewResourceId;
	private List<ClipboardItem> m_items;
	private LayoutInflater m_inflater;
	private ClipboardManager m_clipboard;


	public ClipboardItemAdapter(
			Context context,
			int textViewResourceId,
			List<ClipboardItem> items
			) {
			super(context, textViewResourceId, items);

			this.m_textViewResourceId = textViewResourceId;
			this.m_items = items;
			this.m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.m_clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
			}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View myView;
		if (convertView != null) {
			myView = convertView;
			} else {
			myView = m_inflater.inflate(m_textViewResourceId, null);
			}

		final ClipboardItem myItem = m_items.get(position);


		// The row layout must hold views tagged info, data and copy, or these lookups return null
		// and the calls below throw.
		final TextView myInfo = (TextView)myView.findViewWithTag("info");
		final TextView myData = (TextView)myView.findViewWithTag("data");
		final Button myCopy = (Button)myView.findViewWithTag("copy");

		// Set again on every bind so that a recycled row copies its current item, not the one it
		// showed before.
		myCopy.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetClipboardData(myItem.getData());
				}
			});

		myInfo.setText(myItem.getInfo());
		myData.setText(myItem.getData());

		return myView;
		}

	/**
	 * Returns true only when the data is non-null, the clipboard service was obtained and setting
	 * the clip did not throw; any exception is swallowed and reported as false.
	 */
	public boolean SetClipboardData(String strData) {

		boolean bRet = false;

		try {

			if (strData != null) {

				if (m_clipboard != null) {

					ClipData clip = ClipData.newPlainText("simple text", strData); 
					m_clipboard.setPrimaryClip(clip);
					bRet = true;
					}
				}
			} catch (Exception ex) {
			}

		return bRet;
		}


	}
