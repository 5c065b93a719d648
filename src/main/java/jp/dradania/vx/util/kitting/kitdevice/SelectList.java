/*
 * Fragment that shows the main menu list and passes each tap to the owning KitDeviceActivity. The
 * first four rows pick the visible screen through setMainScreen, and any later row starts model
 * selection. The parent activity is captured in onCreateView, so the click listener relies on that
 * activity for as long as the view lives. showView makes the fragment's view visible.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.dradania.vx.util.kitting.kitdevice.common.Constants;

/**
 * Select list of the main screen. The rows Files, Install, Clipboard and Setting switch the visible
 * screen through KitDeviceActivity.setMainScreen; the Model row opens the model dialog.
 */
public class SelectList extends Fragment implements Constants {

	/* 各種クラス */
	private KitDeviceActivity m_parentActivity = null;

	/* 各種パーツ */
	private ListView m_listView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Throws ClassCastException if the fragment is hosted by any other activity.
		m_parentActivity = (KitDeviceActivity)getActivity();
		View view = inflater.inflate(R.layout.selectlist, container, false);

		// 行の順番は Constants の POSITION_* と同じ、最後がモデル選択
		String[] items = {
				getString(R.string.menu_files),
				getString(R.string.menu_install),
				getString(R.string.menu_clipboard),
				getString(R.string.menu_setting),
				getString(R.string.menu_model) };
		m_listView = (ListView)view.findViewById(R.id.listview);
		m_listView.setAdapter(new ArrayAdapter<String>(m_parentActivity, R.layout.row, R.id.row_textview1, items));
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Positions map by index. The fifth row, model selection, falls to default, as
				// would any row added after it.
				switch (position) {
				case 0:
					m_parentActivity.setMainScreen(POSITION_FILES);
					break;
				case 1:
					m_parentActivity.setMainScreen(POSITION_INSTALL);
					break;
				case 2:
					m_parentActivity.setMainScreen(POSITION_CLIPBOARD);
					break;
				case 3:
					m_parentActivity.setMainScreen(POSITION_SETTING);
					break;
				default:
					m_parentActivity.startSelectModelActivity();
					break;
				}
			}
		});
		return view;
	}

	/**
	 * Only valid after onCreateView has run, since getView returns null before then.
	 */
	public void showView() {
		getView().setVisibility(View.VISIBLE);
	}
}
