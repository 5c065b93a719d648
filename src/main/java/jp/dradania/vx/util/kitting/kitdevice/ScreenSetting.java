/*
 * Runs the settings screen of a kitting tool: it picks one record from per-device definition files
 * for Wi-Fi, Ethernet and mobile APN settings, shows it, and applies it to the device. Paths and
 * the chosen record number live in fields and edit boxes, while FileSettings reads the files into
 * m_fileSettings.m_deviceProp, which the display, validation and apply code all read. A record is
 * found by number, by device ID or by this device's serial, and the navigation buttons re-read the
 * files through reloadSettingInfo. Applying runs on a worker thread that records a result per
 * channel and posts to m_hSetDeviceNotify, which reports the results on the UI thread and offers a
 * reboot. A fourth file fills a clipboard list with title/data pairs for the current record.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ProxyInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import jp.dradania.ht.devicelibrary.SystemLibrary;
import jp.dradania.vx.util.kitting.kitdevice.common.CasioCommandManager;
import jp.dradania.vx.util.kitting.kitdevice.common.CommonUtil;
import jp.dradania.vx.util.kitting.kitdevice.common.Constants;
import jp.dradania.vx.util.kitting.kitdevice.common.FileSelectActivity;
import jp.dradania.vx.util.kitting.kitdevice.common.FileSettings;
import jp.dradania.vx.util.kitting.kitdevice.common.ToolPreference;
import jp.dradania.vx.util.kitting.kitdevice.listitem.ClipboardItem;
import jp.dradania.vx.util.kitting.kitdevice.listitem.ClipboardItemAdapter;

/**
 * A Fragment whose views are bound only in onStart; the handlers and helpers below read the
 * EditText, Button and RadioGroup fields directly and need them set. SEARCH_MODE_*, DEVICE_MODEL_*
 * and SPECFILE_CODESET are used without a qualifier and come in through the Constants interface.
 */
public class ScreenSetting
	extends Fragment 
	implements Constants
{
	final String TAG = "KitDevice";

	private Activity		m_parentActivity	= null;
	/**
	 * Current lookup mode: SEARCH_MODE_NO, SEARCH_MODE_ID or SEARCH_MODE_SN. It decides how
	 * getCurrDeviceNo, enableControls and setListView find the record, and getDeviceNoBySN can
	 * force it back to SEARCH_MODE_NO when no serial matches.
	 */
	private int				m_iSearchMode		= SEARCH_MODE_NO;
	private ToolPreference	m_toolPreference	= null;
	private FileSettings	m_fileSettings		= null;

	private ProgressDialog	m_dlgProgress		= null;
	/**
	 * Created in onStart on the UI thread; the apply worker sends it one empty message when it
	 * ends, so the result toasts and the reboot dialog run on the UI thread.
	 */
	public Handler			m_hSetDeviceNotify	= null;

	private EditText		m_editDeviceNo		= null;
	private EditText		m_editDeviceID		= null;
	private Button			m_btnSet			= null;
	private Button			m_btnDisp			= null;
	private Button			m_btnNext			= null;
	private Button			m_btnPrev			= null;
	private Button			m_btnSearch			= null;
	private Button			m_btnReload			= null;
	private TextView		m_textDeviceState	= null;
	private RadioGroup		m_radioSearchMode	= null;

	/**
	 * Outcome per channel of the last apply, written by the worker thread and read, then reset to
	 * KITDEVICE_RESULT_NULL, by m_hSetDeviceNotify.
	 */
	private int				m_iResultWifi		= KITDEVICE_RESULT_NULL;
	private int				m_iResultEthernet	= KITDEVICE_RESULT_NULL;
	private int				m_iResultMore		= KITDEVICE_RESULT_NULL;

	/**
	 * Last accepted Wi-Fi definition path; the setters only replace it with a path that exists,
	 * and onStart copies it into the edit field.
	 */
	private String			m_strDefFile_Wifi	= "";
	private Handler			m_hWifiFileSelectResult	= null;
	private FileSelectActivity				m_actWifiFileSelect		= null;
	private EditText			m_editDefFile_Wifi		= null;
	private Button				m_btnWifiFileSelect		= null;

	/**
	 * Last accepted Ethernet definition path, kept under the same rule as the Wi-Fi path.
	 */
	private String			m_strDefFile_Ethernet	= "";
	private Handler			m_hEthFileSelectResult	= null;
	private FileSelectActivity				m_actEthFileSelect		= null;
	private EditText			m_editDefFile_Ethernet	= null;
	private Button				m_btnEthFileSelect		= null;

	/**
	 * Last accepted APN (More) path; it is shown only on the VT500 and ITG400 models, and
	 * reloadSettingInfo empties it on others.
	 */
	private String			m_strDefFile_More	= "";
	private Handler			m_hMoreFileSelectResult	= null;
	private FileSelectActivity				m_actMoreFileSelect		= null;
	private EditText			m_editDefFile_More		= null;
	private Button				m_btnMoreFileSelect		= null;

	/**
	 * Last accepted clips path; reloadClipsInfo stores it without an existence check.
	 */
	private String			m_strDefFile_Clips	= "";
	private Handler			m_hClipsFileSelectResult= null;
	private FileSelectActivity				m_actClipsFileSelect	= null;
	private EditText			m_editDefFile_Clips		= null;
	private Button				m_btnClipsFileSelect	= null;

	/**
	 * Title/data pairs of the current record from the clips file, rebuilt from scratch by each
	 * setListView call.
	 */
	private List<ClipboardItem>				m_clipItems		= null;
	public ClipboardItemAdapter				m_clipAdapter	= null;
	private ListView		m_clipList	= null;

    /**
     * Values held in m_iResultWifi, m_iResultEthernet and m_iResultMore: not attempted, applied,
     * or failed.
     */
    public static final int KITDEVICE_RESULT_NULL		= 0;
    public static final int KITDEVICE_RESULT_SUCCESS	= 1;
    public static final int KITDEVICE_RESULT_ERROR		= 2;

	public ScreenSetting()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The cast needs the host to be a KitDeviceActivity; the view is only inflated here, and
		// all lookups and listeners are wired in onStart.
		m_parentActivity = (KitDeviceActivity) getActivity();
		return inflater.inflate(R.layout.screen_setting, container, false);
	}

	@Override
	public void onStart()
	{
    	super.onStart();

		try
		{
			// Both helpers are created anew on each start, before anything below reads preferences
			// or definition files.
			m_toolPreference = new ToolPreference(m_parentActivity);
			m_fileSettings = new FileSettings(m_parentActivity);

			m_editDefFile_Wifi = (EditText) getActivity().findViewById(R.id.editDefFile_Settings_Wifi);
			m_editDefFile_Wifi.setText(m_strDefFile_Wifi);
			m_editDefFile_Wifi.setSelection(m_strDefFile_Wifi.length());

			m_editDefFile_Ethernet = (EditText) getActivity().findViewById(R.id.editDefFile_Settings_Ethernet);
			m_editDefFile_Ethernet.setText(m_strDefFile_Ethernet);
			m_editDefFile_Ethernet.setSelection(m_strDefFile_Ethernet.length());

			m_editDefFile_More = (EditText) getActivity().findViewById(R.id.editDefFile_Settings_More);
			// The More path is editable only on the VT500 and ITG400 models; on other models the
			// field is disabled and the stored path is not put into it.
			switch (CommonUtil.getDeviceModel())
			{
				case DEVICE_MODEL_VT500:
				case DEVICE_MODEL_ITG400:
					m_editDefFile_More.setText(m_strDefFile_More);
					m_editDefFile_More.setSelection(m_strDefFile_More.length());
					m_editDefFile_More.setEnabled(true);
					break;

				default:
					m_editDefFile_More.setEnabled(false);
					break;
			}

			m_editDefFile_Clips = (EditText) getActivity().findViewById(R.id.editDefFile_Settings_Clips);
			m_editDefFile_Clips.setText(m_strDefFile_Clips);
			m_editDefFile_Clips.setSelection(m_strDefFile_Clips.length());

			m_radioSearchMode = (RadioGroup) getActivity().findViewById(R.id.radioSearchMode);

			// search mode: 0 = by device No, 1 = by device ID, 2 = by serial No
			int iDeviceNo = 0;
			// Picks the record number to read first: the saved preference number in number and ID
			// modes, or a lookup by this device's serial in serial mode. check() runs before the
			// listener is attached below, so this first selection does not fire it.
			switch (m_iSearchMode)
			{
				case SEARCH_MODE_ID:
					iDeviceNo = m_toolPreference.getSettingDeviceNo();

					m_radioSearchMode.check(R.id.radioSearchByID);
					break;

				case SEARCH_MODE_SN:
					iDeviceNo = getDeviceNoBySN();

					m_radioSearchMode.check(R.id.radioSearchBySN);
					break;

				default:
					iDeviceNo = m_toolPreference.getSettingDeviceNo();

					m_radioSearchMode.check(R.id.radioSearchByNo);
					break;
			}

			// Switching mode only moves focus, except serial mode, which at once reads the record
			// matched by serial and refreshes the fields and clip list. Every change ends with
			// enableControls so fields and buttons follow the new mode.
			m_radioSearchMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					switch (checkedId)
					{
						case R.id.radioSearchByNo:
							m_iSearchMode = SEARCH_MODE_NO;
							m_editDeviceNo.requestFocus();
							break;

						case R.id.radioSearchByID:
							m_iSearchMode = SEARCH_MODE_ID;
							m_editDeviceID.requestFocus();
							break;

						case R.id.radioSearchBySN:
							m_iSearchMode = SEARCH_MODE_SN;
							
							// getDeviceNoBySN falls back to record 1 and resets the mode to number
							// search when no serial matches, so the read then uses record 1.
							if (m_fileSettings.readDeviceInfo(m_strDefFile_Wifi, m_strDefFile_Ethernet, m_strDefFile_More, getDeviceNoBySN()))
							{
								reloadClipsInfo(m_strDefFile_Clips);
								dispCurrDeviceInfo();
								m_btnSet.requestFocus();
							}
							break;
					}

					enableControls();
				}
        	});

			// Files are read only when at least one of the three network paths is non-empty; a
			// failed read just toasts, and the fields below then show whatever m_deviceProp holds.
			if (		((m_strDefFile_Wifi		!= null)	&& ( ! m_strDefFile_Wifi	.isEmpty()))
					||	((m_strDefFile_Ethernet	!= null)	&& ( ! m_strDefFile_Ethernet.isEmpty()))
					||	((m_strDefFile_More		!= null)	&& ( ! m_strDefFile_More	.isEmpty())))
			{
				if ( ! m_fileSettings.readDeviceInfo(m_strDefFile_Wifi, m_strDefFile_Ethernet, m_strDefFile_More, iDeviceNo))
				{
					Toast.makeText(m_parentActivity, getString(R.string.msg_failed), Toast.LENGTH_LONG).show();
				}
			}

			m_editDeviceNo = (EditText) getActivity().findViewById(R.id.editDeviceNo);
			// The number and ID fields are filled from m_deviceProp after the read, not from the
			// preference, so they show the record FileSettings settled on.
			m_editDeviceNo.setText(String.valueOf(m_fileSettings.m_deviceProp.m_iDeviceNo));
			m_editDeviceNo.setSelection(String.valueOf(m_fileSettings.m_deviceProp.m_iDeviceNo).length());

			m_editDeviceID = (EditText) getActivity().findViewById(R.id.editDeviceID);
			m_editDeviceID.setText(m_fileSettings.m_deviceProp.m_strDeviceID);
			m_editDeviceID.setSelection(m_fileSettings.m_deviceProp.m_strDeviceID.length());

			m_editDefFile_Clips.setSelection(m_strDefFile_Clips.length());

			m_btnWifiFileSelect = (Button) getActivity().findViewById(R.id.btnFileSelect_Settings_Wifi);
			// Each select button hides the soft keyboard and opens the chooser at the path now in
			// its field; the choice comes back through the matching handler built near the end of
			// onStart. The null check covers an onStart that threw before the chooser was built.
			m_btnWifiFileSelect.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					CommonUtil.hideSIP(m_parentActivity, v);
					if (m_actWifiFileSelect != null)
					{
						m_actWifiFileSelect.showActivity(m_editDefFile_Wifi.getText().toString());
					}
				}
			});

			m_btnEthFileSelect = (Button) getActivity().findViewById(R.id.btnFileSelect_Settings_Ethernet);
			m_btnEthFileSelect.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					CommonUtil.hideSIP(m_parentActivity, v);
					if (m_actEthFileSelect != null)
					{
						m_actEthFileSelect.showActivity(m_editDefFile_Ethernet.getText().toString());
					}
				}
			});

			m_btnMoreFileSelect = (Button) getActivity().findViewById(R.id.btnFileSelect_Settings_More);
			// The More select button follows the same model rule as the More field above.
			switch (CommonUtil.getDeviceModel())
			{
				case DEVICE_MODEL_VT500:
				case DEVICE_MODEL_ITG400:
					m_btnMoreFileSelect.setEnabled(true);
					break;

				default:
					m_btnMoreFileSelect.setEnabled(false);
					break;
			}
			m_btnMoreFileSelect.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					CommonUtil.hideSIP(m_parentActivity, v);
					if (m_actMoreFileSelect != null)
					{
						m_actMoreFileSelect.showActivity(m_editDefFile_More.getText().toString());
					}
				}
			});

			m_btnClipsFileSelect = (Button) getActivity().findViewById(R.id.btnFileSelect_Settings_Clips);
			m_btnClipsFileSelect.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					CommonUtil.hideSIP(m_parentActivity, v);
					if (m_actClipsFileSelect != null)
					{
						m_actClipsFileSelect.showActivity(m_editDefFile_Clips.getText().toString());
					}
				}
			});

			m_btnSet = (Button) getActivity().findViewById(R.id.btnSet);
			// Applying needs every non-empty path to name an existing file and the current number
			// to lie within the record count. When the status text equals the saved message set by
			// dispCurrDeviceInfo, the user must confirm before the record is applied again.
			m_btnSet.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					CommonUtil.hideSIP(m_parentActivity, v);
					if (isDefinitionFiles() && isDeviceNoProper())
					{
						if (m_textDeviceState.getText().toString().equalsIgnoreCase(getString(R.string.msg_device_saved)))
						{
							AlertDialog.Builder activityConfirm = new AlertDialog.Builder(m_parentActivity);
							activityConfirm
							.setTitle(R.string.app_name)
							.setMessage(R.string.msg_confirm_set_again)
							.setIcon(android.R.drawable.ic_menu_more)
							.setPositiveButton(R.string.btn_ok,
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										setDevice();
									}
								}
							)
							.setNegativeButton(R.string.btn_cancel,
								new DialogInterface.OnClickListener()
								{
									@Override
			                        public void onClick(DialogInterface dialog, int which)
									{
									}
								}
							);
							activityConfirm.show();
						}
						else
						{
							setDevice();
						}
					}
				}
			});

			m_btnDisp = (Button) getActivity().findViewById(R.id.btnDisplay);
			// Shows the current record's values in a dialog; the paths come from the fields, and
			// only sections whose file exists and holds at least that many records are listed.
			m_btnDisp.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					CommonUtil.hideSIP(m_parentActivity, v);
					if (isDefinitionFiles() && isDeviceNoProper())
					{
						SettingInfoActivity actDisplay = new SettingInfoActivity(m_parentActivity);
						if ( ! actDisplay.showActivity(getCurrDeviceNo(),
													m_editDefFile_Wifi.getText().toString(),
													m_editDefFile_Ethernet.getText().toString(),
													m_editDefFile_More.getText().toString()))
						{
							Toast.makeText(m_parentActivity, getString(R.string.msg_failed), Toast.LENGTH_LONG).show();
						}
					}
				}
			});

			m_btnNext = (Button) getActivity().findViewById(R.id.btnNext);
			// Steps one record forward from the current number and re-reads all files for it;
			// enableControls disables this button at the last record.
			m_btnNext.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					CommonUtil.hideSIP(m_parentActivity, v);
					if (isDefinitionFiles() && isDeviceNoProper())
					{
						_reloadSettingInfo(getCurrDeviceNo() + 1);
					}
				}
			});

			m_btnPrev = (Button) getActivity().findViewById(R.id.btnPrev);
			// Steps one record back; enableControls disables this button at record 1.
			m_btnPrev.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					CommonUtil.hideSIP(m_parentActivity, v);
					if (isDefinitionFiles() && isDeviceNoProper())
					{
						_reloadSettingInfo(getCurrDeviceNo() - 1);
					}
				}
			});

			m_btnSearch = (Button) getActivity().findViewById(R.id.btnSearch);
			// Search and Reload act alike: they re-read the files for the number found by the
			// current mode (the typed number, or the record matching the typed ID) and toast on
			// failure.
			m_btnSearch.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					CommonUtil.hideSIP(m_parentActivity, v);
					if (isDefinitionFiles() && isDeviceNoProper())
					{
						if ( ! _reloadSettingInfo(getCurrDeviceNo()))
						{
							Toast.makeText(m_parentActivity, getString(R.string.msg_failed), Toast.LENGTH_LONG).show();
						}
					}
				}
			});

			m_btnReload = (Button) getActivity().findViewById(R.id.btnReload);
			m_btnReload.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					CommonUtil.hideSIP(m_parentActivity, v);
					if (isDefinitionFiles() && isDeviceNoProper())
					{
						if ( ! _reloadSettingInfo(getCurrDeviceNo()))
						{
							Toast.makeText(m_parentActivity, getString(R.string.msg_failed), Toast.LENGTH_LONG).show();
						}
					}
				}
			});

			m_textDeviceState = (TextView) getActivity().findViewById(R.id.textDeviceStatus);

			// Status display and control enabling read the device fields and m_textDeviceState, so
			// they run only after all of those views are bound.
			dispCurrDeviceInfo();
			enableControls();

			m_clipList = (ListView) getActivity().findViewById(R.id.clipboard_list2);
			// The clip list is filled last because setListView reads the number, ID and clips path
			// fields bound above.
			reloadClipsInfo(m_strDefFile_Clips);

			// Each selector reports its choice through its own handler, created here on the UI
			// thread. A choice that is not an existing file is ignored. Once a new file is taken,
			// the record is re-read for the number in the device number field (1 when it holds
			// none).
			m_hWifiFileSelectResult = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					if (m_actWifiFileSelect != null)
					{
			        	String strDefFile = m_actWifiFileSelect.getSelectFile();
						if (CommonUtil.isFile(strDefFile))
						{
							m_strDefFile_Wifi = strDefFile;
							m_editDefFile_Wifi.setText(m_strDefFile_Wifi);
							m_editDefFile_Wifi.setSelection(m_strDefFile_Wifi.length());

							_reloadSettingInfo(getDeviceNoInField());
						}
					}
				}
			};
			// The chooser is given the handler at construction, so the handler must be created
			// first.
			m_actWifiFileSelect = new FileSelectActivity(m_parentActivity, m_hWifiFileSelectResult);

			m_hEthFileSelectResult = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					if (m_actEthFileSelect != null)
					{
			        	String strDefFile = m_actEthFileSelect.getSelectFile();
						if (CommonUtil.isFile(strDefFile))
						{
							// Same flow as the Wi-Fi handler, for the Ethernet path.
							m_strDefFile_Ethernet = strDefFile;
							m_editDefFile_Ethernet.setText(m_strDefFile_Ethernet);
							m_editDefFile_Ethernet.setSelection(m_strDefFile_Ethernet.length());

							_reloadSettingInfo(getDeviceNoInField());
						}
					}
				}
			};
			m_actEthFileSelect = new FileSelectActivity(m_parentActivity, m_hEthFileSelectResult);

			m_hMoreFileSelectResult = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					if (m_actMoreFileSelect != null)
					{
			        	String strDefFile = m_actMoreFileSelect.getSelectFile();
						if (CommonUtil.isFile(strDefFile))
						{
							// Same flow as the Wi-Fi handler, for the More path.
							m_strDefFile_More = strDefFile;
							m_editDefFile_More.setText(m_strDefFile_More);
							m_editDefFile_More.setSelection(m_strDefFile_More.length());
		
							_reloadSettingInfo(getDeviceNoInField());
						}
					}
				}
			};
			m_actMoreFileSelect = new FileSelectActivity(m_parentActivity, m_hMoreFileSelectResult);

			m_hClipsFileSelectResult = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					if (m_actWifiFileSelect != null)
					{
						String strDefFile = m_actClipsFileSelect.getSelectFile();
						if (CommonUtil.isFile(strDefFile))
						{
							// A newly chosen clips file also triggers a full reload, which
							// re-reads the network records and then rebuilds the clip list from
							// the new path in the field.
							m_strDefFile_Clips = strDefFile;
							m_editDefFile_Clips.setText(m_strDefFile_Clips);
							m_editDefFile_Clips.setSelection(m_strDefFile_Clips.length());
							
							_reloadSettingInfo(getDeviceNoInField());
						}
					}
				}
			};
			m_actClipsFileSelect = new FileSelectActivity(m_parentActivity, m_hClipsFileSelectResult);

			// Runs on the UI thread after each apply: turns each channel result into text, shows
			// the summary, offers a reboot if any channel succeeded, refreshes the status, and
			// clears the results for the next run.
			m_hSetDeviceNotify = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					try
					{
						// A dash marks a channel that was not attempted; e.g. Wi-Fi applied, no
						// Ethernet file and no More file give success, -, -.
						final String strResultNull		= "-";
						final String strResultSuccess	= getString(R.string.msg_success);
						final String strResultError		= getString(R.string.msg_failed);

						String strResultWifi;
						switch (m_iResultWifi)
						{
							case KITDEVICE_RESULT_SUCCESS:
								strResultWifi = strResultSuccess;
								break;
							case KITDEVICE_RESULT_ERROR:
								strResultWifi = strResultError;
								break;
							case KITDEVICE_RESULT_NULL:
							default:
								strResultWifi = strResultNull;
								break;
						}

						String strResultEthernet;
						switch (m_iResultEthernet)
						{
							case KITDEVICE_RESULT_SUCCESS:
								strResultEthernet = strResultSuccess;
								break;
							case KITDEVICE_RESULT_ERROR:
								strResultEthernet = strResultError;
								break;
							case KITDEVICE_RESULT_NULL:
							default:
								strResultEthernet = strResultNull;
								break;
						}

						String strResultMore;
						switch (m_iResultMore)
						{
							case KITDEVICE_RESULT_SUCCESS:
								strResultMore = strResultSuccess;
								break;
							case KITDEVICE_RESULT_ERROR:
								strResultMore = strResultError;
								break;
							case KITDEVICE_RESULT_NULL:
							default:
								strResultMore = strResultNull;
								break;
						}

						String strResultMsg = String.format("[Result]\n- Wi-Fi\t\t: %s\n- Ethernet\t: %s\n- More\t\t: %s",
														strResultWifi, strResultEthernet, strResultMore);
						// The same summary is queued twice, so it stays on screen for two short
						// toast periods in a row.
						int iNotifyCount = 2;
						for (int i = 0; i < iNotifyCount; i++)
						{
							Toast.makeText(m_parentActivity, strResultMsg, Toast.LENGTH_SHORT).show();
						}

						// A reboot is offered only when at least one channel was applied; failures
						// alone, or no channel attempted, end without the prompt.
						if (	(m_iResultWifi		== KITDEVICE_RESULT_SUCCESS)	
							||	(m_iResultEthernet	== KITDEVICE_RESULT_SUCCESS)
							||	(m_iResultMore		== KITDEVICE_RESULT_SUCCESS))
						{
							AlertDialog.Builder activityReboot = new AlertDialog.Builder(m_parentActivity);
							activityReboot
							.setTitle(R.string.app_name)
							.setMessage(getString(R.string.msg_reboot_device))
							.setIcon(android.R.drawable.ic_menu_more)
							.setPositiveButton(R.string.btn_ok,
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										PowerManager pm = (PowerManager)m_parentActivity.getSystemService(Context.POWER_SERVICE);
										// PowerManager.reboot with a null reason restarts the
										// device and needs the platform reboot permission.
										pm.reboot(null);
									}
								}
							)
							.setNegativeButton(R.string.btn_cancel,
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
									}
								}
							);
							activityReboot.show();

		                }

						// The status line is rebuilt from m_deviceProp after the worker's
						// writeDeviceInfo call, so it shows whatever saved state that call left
						// there.
						dispCurrDeviceInfo();
                        enableControls();

						// Cleared here so the next summary reflects only the next run.
						m_iResultWifi		= KITDEVICE_RESULT_NULL;
						m_iResultEthernet	= KITDEVICE_RESULT_NULL;
						m_iResultMore		= KITDEVICE_RESULT_NULL;
					}
					catch (Exception e)
					{
						Log.i(TAG, "[m_hSetDeviceNotify::handleMessage] "+e.toString());
					}
				}
			};
			// The dialog cannot be cancelled, so the user stays on it while the worker runs; the
			// worker dismisses it when done.
			m_dlgProgress = new ProgressDialog(m_parentActivity);
			m_dlgProgress.setMessage(getString(R.string.msg_running));
			m_dlgProgress.setIndeterminate(false);
			m_dlgProgress.setCancelable(false);
		}
		catch (Exception e)
		{
			// Any failure while binding is only logged, so the screen may be left partly wired.
			Log.i(TAG, "[ScreenSetting::onStart] "+e.toString());
		}
	}

	@Override
    public void onResume()
	{
    	super.onResume();
    }

	@Override
    public void onPause()
	{
    	super.onPause();

        // The field contents become the stored paths, but each setter keeps the old path when the
        // typed one does not exist, so a half-typed path is not stored.
        setDefaultFile_Wifi		(m_editDefFile_Wifi		.getText().toString());
        setDefaultFile_Ethernet	(m_editDefFile_Ethernet	.getText().toString());
        setDefaultFile_More		(m_editDefFile_More		.getText().toString());
        setDefaultFile_Clips	(m_editDefFile_Clips	.getText().toString());
    }

    /**
     * With bCurrent true, the field text is adopted first if it names an existing file; either way
     * the stored path is returned, which may differ from the field.
     */
    public String getDefFile_Wifi(boolean bCurrent)
    {
    	if (bCurrent)
    	{
    		setDefaultFile_Wifi(m_editDefFile_Wifi.getText().toString());
    	}
    	return m_strDefFile_Wifi;
    }
    /**
     * A null path, or one that does not exist, leaves the stored value unchanged.
     */
    public void setDefaultFile_Wifi(String strFile)
    {
		if (strFile != null)
		{
			File file = new File(strFile);
			if (file.exists())
			{
				m_strDefFile_Wifi = strFile;
			}
		}
    }

    /**
     * Same rule as getDefFile_Wifi, for the Ethernet path.
     */
    public String getDefFile_Ethernet(boolean bCurrent)
    {
    	if (bCurrent)
    	{
    		setDefaultFile_Ethernet(m_editDefFile_Ethernet.getText().toString());
    	}
    	return m_strDefFile_Ethernet;
    }
    public void setDefaultFile_Ethernet(String strFile)
    {
		if (strFile != null)
		{
			File file = new File(strFile);
			if (file.exists())
			{
				m_strDefFile_Ethernet = strFile;
			}
		}
    }

    /**
     * Same rule as getDefFile_Wifi, for the More path.
     */
    public String getDefFile_More(boolean bCurrent)
    {
    	if (bCurrent)
    	{
    		setDefaultFile_More(m_editDefFile_More.getText().toString());
    	}
    	return m_strDefFile_More;
    }
    public void setDefaultFile_More(String strFile)
    {
		if (strFile != null)
		{
			File file = new File(strFile);
			if (file.exists())
			{
				m_strDefFile_More = strFile;
			}
		}
    }

    /**
     * Same rule as getDefFile_Wifi, for the clips path.
     */
    public String getDefFile_Clips(boolean bCurrent)
    {
    	if (bCurrent)
    	{
    		setDefaultFile_Clips(m_editDefFile_Clips.getText().toString());
    	}
    	return m_strDefFile_Clips;
    }
    public void setDefaultFile_Clips(String strFile)
    {
		if (strFile != null)
		{
			File file = new File(strFile);
			if (file.exists())
			{
				m_strDefFile_Clips = strFile;
			}
		}
    }

	public int getDefaultSearchMode()
	{
		return m_iSearchMode;
	}
    /**
     * Values other than the three search modes are ignored and the current mode stays. Set before
     * onStart, the mode decides which radio is checked and how the first record is found.
     */
    public void setDefaultSearchMode(int iSearchMode)
    {
    	switch (iSearchMode)
    	{
    		case SEARCH_MODE_NO:
    		case SEARCH_MODE_ID:
    		case SEARCH_MODE_SN:
    			m_iSearchMode = iSearchMode;
    			break;
    	}
    }

	/**
	 * Hides the screen and stores its state. The device number in the field (1 when it holds
	 * none) goes to ToolPreference. Non-empty paths are kept if they name existing files.
	 */
	public void hideView()
	{
        // getView() is non-null only after onCreateView, so this must not be called before the
        // view exists.
        getView().setVisibility(View.GONE);

        m_toolPreference.setSettingDeviceNo(getDeviceNoInField());

		String strBuff = m_editDefFile_Wifi.getText().toString();
		if ((strBuff != null) && ( ! strBuff.isEmpty()))
		{
	        setDefaultFile_Wifi(strBuff);
		}

        m_toolPreference.setSettingDeviceNo(getDeviceNoInField());

		strBuff = m_editDefFile_Ethernet.getText().toString();
		if ((strBuff != null) && ( ! strBuff.isEmpty()))
		{
	        setDefaultFile_Ethernet(strBuff);
		}

		strBuff = m_editDefFile_More.getText().toString();
		if ((strBuff != null) && ( ! strBuff.isEmpty()))
		{
	        setDefaultFile_More(m_editDefFile_More.getText().toString());
		}

		strBuff = m_editDefFile_Clips.getText().toString();
		if ((strBuff != null) && ( ! strBuff.isEmpty()))
		{
	        setDefaultFile_Clips(m_editDefFile_Clips.getText().toString());
		}
	}

	/**
	 * Only changes visibility; fields and stored paths stay as hideView left them.
	 */
	public void showView()
	{
        getView().setVisibility(View.VISIBLE);
    }

////////////////////////////////////////////////////////////////////////////////
	/**
	 * インポート
	 * @param strDefFile_Wifi, strDefFile_Ethernet, strDefFile_More, strDefFile_Clips,
	 *        iSearchMode, iDeviceNo
	 * @return true, false
	 */
	public boolean reloadSettingInfo(String strDefFile_Wifi, String strDefFile_Ethernet, String strDefFile_More, String strDefFile_Clips,
												int iSearchMode, int iDeviceNo)
	{
		boolean bRet = false;

		// Runs when at least one network path is non-null, even if empty; with all three null
		// nothing changes and false is returned.
		if ((strDefFile_Wifi != null) || (strDefFile_Ethernet != null) || (strDefFile_More != null))
		{
			try
			{
				// The paths are stored as given, without the existence check the setters make; the
				// More path is kept only on VT500 and ITG400 and emptied on other models.
				m_strDefFile_Wifi		= strDefFile_Wifi;
				m_strDefFile_Ethernet	= strDefFile_Ethernet;
				switch (CommonUtil.getDeviceModel())
				{
					case DEVICE_MODEL_VT500:
					case DEVICE_MODEL_ITG400:
						m_strDefFile_More	= strDefFile_More;
						break;

					default:
						m_strDefFile_More	= "";
						break;
				}

				// The record counts are those of the files taken now.
				m_fileSettings.clearDeviceCount();

				// In serial mode the caller's number is replaced by the serial lookup, which can
				// itself reset the mode to number search and use record 1.
				m_iSearchMode = iSearchMode;
				switch (m_iSearchMode)
				{
					case SEARCH_MODE_ID:
						m_radioSearchMode.check(R.id.radioSearchByID);
						m_editDeviceID.requestFocus();
						break;

					case SEARCH_MODE_SN:
						m_radioSearchMode.check(R.id.radioSearchBySN);
						iDeviceNo = getDeviceNoBySN();
						break;

					default:
						m_radioSearchMode.check(R.id.radioSearchByNo);
						m_editDeviceNo.requestFocus();
						break;
				}

				// A read is tried only when some path is non-empty; with all paths empty the
				// screen is just refreshed and true is returned. Example: Wi-Fi path set, record 3
				// asked, read fails → toast and false, and the fields keep their old values.
				if (		(		((m_strDefFile_Wifi		!= null)	&& ( ! m_strDefFile_Wifi	.isEmpty()))
							||	((m_strDefFile_Ethernet	!= null)	&& ( ! m_strDefFile_Ethernet.isEmpty()))
							||	((m_strDefFile_More		!= null)	&& ( ! m_strDefFile_More	.isEmpty())))
						&&	( ! m_fileSettings.readDeviceInfo(m_strDefFile_Wifi, m_strDefFile_Ethernet, m_strDefFile_More, iDeviceNo)))
				{
					Toast.makeText(m_parentActivity, getString(R.string.msg_failed), Toast.LENGTH_LONG).show();
				}
				else
				{
					dispCurrDeviceInfo();
					enableControls();

					// The clips path is taken as passed; a null path leaves the clip list as it
					// was.
					reloadClipsInfo(strDefFile_Clips);

					bRet = true;
				}
			}
			catch (Exception e)
			{
				Log.i(TAG, "[ScreenSetting::reloadSettingInfo] "+e.toString());
			}
		}

		return bRet;
	}

////////////////////////////////////////////////////////////////////////////////
	private void dispCurrDeviceInfo()
	{
		try
		{
			m_editDeviceNo.setText(String.valueOf(m_fileSettings.m_deviceProp.m_iDeviceNo));
			m_editDeviceNo.setSelection(String.valueOf(m_fileSettings.m_deviceProp.m_iDeviceNo).length());

			m_editDeviceID.setText(m_fileSettings.m_deviceProp.m_strDeviceID);
			m_editDeviceID.setSelection(m_fileSettings.m_deviceProp.m_strDeviceID.length());

			int iColor;
			String strDeviceState;
			if (m_fileSettings.m_deviceProp.m_iSaved == FileSettings.STATUS_DEVICE_INFO_NOT_SAVED)
			{
				iColor = Color.GREEN;
				strDeviceState = getString(R.string.msg_device_ready);
			}
			else
			{
				iColor = Color.YELLOW;
				strDeviceState = getString(R.string.msg_device_saved);
			}
			m_textDeviceState.setTextColor(iColor);
			m_textDeviceState.setText(strDeviceState);

			m_toolPreference.setSettingDeviceNo(m_fileSettings.m_deviceProp.m_iDeviceNo);
		}
		catch (Exception e)
		{
			Log.i(TAG, "[ScreenSetting::dispCurrDeviceInfo] "+e.toString());
		}
	}

	/**
	 * In serial mode the record is fixed by the device, so number and ID fields and navigation are
	 * disabled. Otherwise the count is the largest record count among the existing files, 1 for a
	 * missing one. Example: Wi-Fi 10, Ethernet 5, no More file → 10; at record 10 Next is off, at
	 * record 1 Prev is off, and Search is off whenever the count is 1 or less.
	 */
	private void enableControls()
	{
		if (m_iSearchMode == SEARCH_MODE_SN)
		{
			m_editDeviceNo	.setEnabled(false);
			m_editDeviceID	.setEnabled(false);
			m_btnNext		.setEnabled(false);
			m_btnPrev		.setEnabled(false);
			m_btnSearch		.setEnabled(false);
		}
		else
		{
			String strDefFile_Wifi		= m_editDefFile_Wifi	.getText().toString();
			int iDeviceCount_Wifi = 1;
			if (CommonUtil.isFile(strDefFile_Wifi))
			{
				iDeviceCount_Wifi		= m_fileSettings.getDeviceCount(strDefFile_Wifi	, FileSettings.SET_TYPE_WIFI);
			}

			String strDefFile_Ethernet	= m_editDefFile_Ethernet.getText().toString();
			int iDeviceCount_Ethe = 1;
			if (CommonUtil.isFile(strDefFile_Ethernet))
			{
				iDeviceCount_Ethe		= m_fileSettings.getDeviceCount(strDefFile_Ethernet	, FileSettings.SET_TYPE_ETHERNET);
			}

			String strDefFile_More		= m_editDefFile_More	.getText().toString();
			int iDeviceCount_More = 1;
			if (CommonUtil.isFile(strDefFile_More))
			{
				iDeviceCount_More		= m_fileSettings.getDeviceCount(strDefFile_More	, FileSettings.SET_TYPE_MORE);
			}

			int iDeviceCount;
			if (iDeviceCount_Ethe > iDeviceCount_More) { iDeviceCount = iDeviceCount_Ethe; } else { iDeviceCount = iDeviceCount_More; }
			if (iDeviceCount_Wifi > iDeviceCount) { iDeviceCount = iDeviceCount_Wifi; }

			m_editDeviceNo		.setEnabled(true);
			m_editDeviceID		.setEnabled(true);
			if (m_fileSettings.m_deviceProp.m_iDeviceNo >= iDeviceCount)
			{
				m_btnNext		.setEnabled(false);
			}
			else
			{
				m_btnNext		.setEnabled(true);
			}
			if (1 >= m_fileSettings.m_deviceProp.m_iDeviceNo)
			{
				m_btnPrev		.setEnabled(false);
			}
			else
			{
				m_btnPrev		.setEnabled(true);
			}
			if (1 >= iDeviceCount)
			{
				m_btnSearch		.setEnabled(false);
			}
			else
			{
				m_btnSearch		.setEnabled(true);
			}
		}
	}

	/**
	 * Reloads with the paths as they stand in the fields and the current mode; used by navigation,
	 * search and the chooser handlers.
	 */
	private boolean _reloadSettingInfo(int iDeviceNo)
	{
		return reloadSettingInfo(m_editDefFile_Wifi		.getText().toString(),
								m_editDefFile_Ethernet	.getText().toString(),
								m_editDefFile_More		.getText().toString(),
								m_editDefFile_Clips		.getText().toString(),
								m_iSearchMode,
								iDeviceNo);
	}

	/**
	 * Checks that each non-empty path exists and that the current record holds the needed values,
	 * then applies it. Missing values do not block: they are listed in a warning whose OK applies
	 * anyway. Returns true once an apply starts or a dialog is shown, false when a file is missing
	 * or an exception is caught.
	 */
	private boolean setDevice()
	{
		boolean bRet = false;
		try
		{
			// The number is fixed before any dialog opens, so a later OK applies the record that
			// was current at this moment.
			int iDeviceNo = getCurrDeviceNo();

			boolean	bParamErr_WifiIP = false;
			boolean	bParamErr_WifiProxy = false;
			final String strDefFile_Wifi = m_editDefFile_Wifi.getText().toString();
			if ((strDefFile_Wifi != null) && ( ! strDefFile_Wifi.isEmpty()))
			{
				if (CommonUtil.isFile(strDefFile_Wifi) == false)
				{
					Toast.makeText(m_parentActivity, String.format("Not found \"%s\"", strDefFile_Wifi), Toast.LENGTH_LONG).show();
					return false;
				}

				// Wi-Fi needs an IP address, plus a subnet mask on the VT500 and ITG400 models;
				// the proxy counts as incomplete when host or port is empty.
				switch (CommonUtil.getDeviceModel())
				{
					case DEVICE_MODEL_VT500:
					case DEVICE_MODEL_ITG400:
						if (		(m_fileSettings.m_deviceProp.m_strWifiIpAddr.isEmpty())
								||	(m_fileSettings.m_deviceProp.m_strWifiSubNetmask.isEmpty()))
						{
				    		bParamErr_WifiIP = true;
						}
						break;

					default:
						if (m_fileSettings.m_deviceProp.m_strWifiIpAddr.isEmpty())
						{
							bParamErr_WifiIP = true;
						}
						break;
				}

				if (		(m_fileSettings.m_deviceProp.m_strWifiProxyHost.isEmpty())
						||	(m_fileSettings.m_deviceProp.m_strWifiProxyPort.isEmpty()))
				{
		    		bParamErr_WifiProxy = true;
				}
			}

			boolean	bParamErr_EthIP = false;
			boolean	bParamErr_EthProxy = false;
			final String strDefFile_Ethernet = m_editDefFile_Ethernet.getText().toString();
			if ((strDefFile_Ethernet != null) && ( ! strDefFile_Ethernet.isEmpty()))
			{
				if (CommonUtil.isFile(strDefFile_Ethernet) == false)
				{
					Toast.makeText(m_parentActivity, String.format("Not found \"%s\"", strDefFile_Ethernet), Toast.LENGTH_LONG).show();
					return false;
				}

				// Ethernet needs IP, mask and gateway for a complete static setup, and both host
				// and port for a proxy.
				if (		(m_fileSettings.m_deviceProp.m_strIpAddr		.isEmpty())
						||	(m_fileSettings.m_deviceProp.m_strSubNetmask	.isEmpty())
						||	(m_fileSettings.m_deviceProp.m_strDefaultGateway.isEmpty()))
				{
		    		bParamErr_EthIP = true;
				}

				if (		(m_fileSettings.m_deviceProp.m_strProxyHost.isEmpty())
						||	(m_fileSettings.m_deviceProp.m_strProxyPort.isEmpty()))
				{
		    		bParamErr_EthProxy = true;
				}
			}

			boolean	bParamErr_More = false;
			String strDefFile_More = null;
			// A More path is considered only on VT500 and ITG400; on other models it stays null,
			// so no APN check or apply follows.
			switch (CommonUtil.getDeviceModel())
			{
				case DEVICE_MODEL_VT500:
				case DEVICE_MODEL_ITG400:
					strDefFile_More = m_editDefFile_More.getText().toString();
					break;

				default:
					break;
			}
			if ((strDefFile_More != null) && ( ! strDefFile_More.isEmpty()))
			{
				if (CommonUtil.isFile(strDefFile_More) == false)
				{
					Toast.makeText(m_parentActivity, String.format("Not found \"%s\"", strDefFile_More), Toast.LENGTH_LONG).show();
					return false;
				}
	
				// With no SIM the user is told to insert one and nothing is applied, yet true is
				// returned, the same as a started apply.
				TelephonyManager telMgr = (TelephonyManager)m_parentActivity.getSystemService(Context.TELEPHONY_SERVICE);
				int iSimState = telMgr.getSimState();
				if (iSimState == TelephonyManager.SIM_STATE_ABSENT)
				{
					AlertDialog.Builder activityErr = new AlertDialog.Builder(m_parentActivity);
					activityErr
					.setTitle(R.string.app_name)
					.setMessage(getString(R.string.msg_insert_sim))
					.setIcon(android.R.drawable.ic_menu_more)
					.setPositiveButton(R.string.btn_ok,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
							}
						}
					);
					activityErr.show();
	
					return true;
				}
	
				// An APN record needs name, APN, MNC and MCC; setMobileNetworks skips the insert
				// without them.
				if (		(m_fileSettings.m_deviceProp.m_strName	.isEmpty())
						||	(m_fileSettings.m_deviceProp.m_strApn	.isEmpty())
						||	(m_fileSettings.m_deviceProp.m_strMNC	.isEmpty())
						||	(m_fileSettings.m_deviceProp.m_strMCC	.isEmpty()))
				{
					bParamErr_More = true;
				}
			}

			if (		(! bParamErr_WifiIP)		&&	(! bParamErr_WifiProxy)
					&&	(! bParamErr_EthIP)			&&	(! bParamErr_EthProxy)
					&&	(! bParamErr_More))
			{
				bRet = _setDevice(strDefFile_Wifi, strDefFile_Ethernet, strDefFile_More, iDeviceNo);
			}
			else
			{
				// Example: a Wi-Fi record with no proxy port and an Ethernet record with no
				// gateway give the header plus a Wi-Fi proxy line and an Ethernet IP line.
				String strMsg = getString(R.string.msg_confirm_impropersettings);
				if (bParamErr_WifiIP)	{strMsg += "\n- Wi-Fi \t: " + getString(R.string.msg_confirm_ipsettings);}
				if (bParamErr_WifiProxy){strMsg += "\n- Wi-Fi \t: " + getString(R.string.msg_confirm_proxysettings);}
				if (bParamErr_EthIP)	{strMsg += "\n- Ethernet\t: " + getString(R.string.msg_confirm_ipsettings);}
				if (bParamErr_EthProxy)	{strMsg += "\n- Ethernet\t: " + getString(R.string.msg_confirm_proxysettings);}
				if (bParamErr_More)		{strMsg += "\n- More\t\t: " + getString(R.string.msg_confirm_apnsettings);}

				AlertDialog.Builder activityWarning = new AlertDialog.Builder(m_parentActivity);
				// strDefFile_More is not final, so it is copied into a final local that the dialog
				// callback can capture.
				final String strMoreFile = strDefFile_More;
				activityWarning
				.setTitle(R.string.app_name)
				.setMessage(strMsg)
				.setIcon(android.R.drawable.ic_menu_more)
				.setPositiveButton(R.string.btn_ok,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							_setDevice(strDefFile_Wifi, strDefFile_Ethernet, strMoreFile, iDeviceNo);
						}
					}
				)
				.setNegativeButton(R.string.btn_cancel,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					}
				);
				activityWarning.show();
				bRet = true;
			}
		}
		catch (Exception e)
		{
			Log.i(TAG, "[ScreenSetting::_setDevice] "+e.toString());
		}

		return bRet;
	}

	/**
	 * Stores the paths used, shows the progress dialog and applies the record on a background
	 * thread, so the sleeps inside the setters do not block the UI. The return value only says the
	 * thread was started; the real outcome arrives through m_hSetDeviceNotify.
	 */
	private boolean _setDevice(final String strDefFile_Wifi,
								final String strDefFile_Ethernet,
								final String strDefFile_More,
								final int iDeviceNo)
	{
		boolean bRet = false;
		try
		{
			m_strDefFile_Wifi		= strDefFile_Wifi;
			m_strDefFile_Ethernet	= strDefFile_Ethernet;
			switch (CommonUtil.getDeviceModel())
			{
				case DEVICE_MODEL_VT500:
				case DEVICE_MODEL_ITG400:
					m_strDefFile_More = strDefFile_More;
					break;

				default:
					m_strDefFile_More = null;
					break;
			}

			// The dialog is shown on the calling UI thread before the worker starts.
			m_dlgProgress.show();
			new Thread("_setDevice")
			{
				@Override
				public void run()
				{
		    		// Results are cleared at the start of each run so a channel that is not
		    		// attempted reports a dash.
		    		m_iResultWifi			= KITDEVICE_RESULT_NULL;
		    		m_iResultEthernet	= KITDEVICE_RESULT_NULL;
		    		m_iResultMore		= KITDEVICE_RESULT_NULL;

				    try
				    {
						Log.d(TAG, "_setDevice");
						// A channel is applied only if its file exists and holds at least
						// iDeviceNo records; e.g. with 5 Wi-Fi records and record 7 chosen, Wi-Fi
						// stays untouched. All three setters take the same
						// m_fileSettings.m_deviceProp.
						if ((CommonUtil.isFile(m_strDefFile_Wifi))
								&& (m_fileSettings.getDeviceCount(m_strDefFile_Wifi, FileSettings.SET_TYPE_WIFI) >= iDeviceNo))
						{
							if (setWifiAdvancedOptions(m_fileSettings.m_deviceProp))
							{
						    	m_iResultWifi = KITDEVICE_RESULT_SUCCESS;
							}
							else
							{
						    	m_iResultWifi = KITDEVICE_RESULT_ERROR;
							}
						}
	
						if ((CommonUtil.isFile(m_strDefFile_Ethernet))
								&& (m_fileSettings.getDeviceCount(m_strDefFile_Ethernet, FileSettings.SET_TYPE_ETHERNET) >= iDeviceNo))
						{
							if (setEthernetDeviceIP(m_fileSettings.m_deviceProp))
							{
						    	m_iResultEthernet = KITDEVICE_RESULT_SUCCESS;
							}
							else
							{
						    	m_iResultEthernet = KITDEVICE_RESULT_ERROR;
							}
						}
	
						if ((CommonUtil.isFile(m_strDefFile_More))
								&& (m_fileSettings.getDeviceCount(m_strDefFile_More, FileSettings.SET_TYPE_MORE) >= iDeviceNo))
						{
							if (setMobileNetworks(m_fileSettings.m_deviceProp))
							{
						    	m_iResultMore = KITDEVICE_RESULT_SUCCESS;
							}
							else
							{
						    	m_iResultMore = KITDEVICE_RESULT_ERROR;
							}
						}

				    	// After the channels run, the record is written back with this device's
				    	// serial through FileSettings, whatever the channel results; exceptions in
				    	// the block are swallowed, so the dialog is still dismissed and the
				    	// handler still told.
				    	String strDeviceSN = getDeviceSN();
				    	m_fileSettings.writeDeviceInfo(m_strDefFile_Wifi, m_strDefFile_Ethernet, m_strDefFile_More, iDeviceNo, strDeviceSN);
				    }
					catch (Exception e) {}

					if (m_dlgProgress != null)
					{
						m_dlgProgress.dismiss();
					}

	                // The empty message moves the rest of the work, toasts and dialogs, back to
	                // the UI thread.
	                if (m_hSetDeviceNotify != null)
	                {
						m_hSetDeviceNotify.sendEmptyMessage(0);
	                }
				}
			}
			.start();
			bRet = true;
		}
		catch (Exception e)
		{
			Log.i(TAG, "[ScreenSetting::_setDevice] "+e.toString());
		}
        return bRet;
	}

	/**
	 * Applies the Ethernet part of the record in one of three ways chosen by model: a settings
	 * string on VT500, an IpConfiguration handed to EthernetManager on ITG400, and a config file
	 * copied into the data directory on others. Returns false for a null record or any exception,
	 * true once the chosen branch completes.
	 */
	private boolean setEthernetDeviceIP(FileSettings.DeviceProperty deviceProp)
	{
		boolean bRet = false;
		Log.d(TAG, "setEthernetDeviceIP");

		if (deviceProp != null){
			try
			{
	
			switch (CommonUtil.getDeviceModel())
			{
				case DEVICE_MODEL_VT500:
					{
						String strIPAddr;
						if ( ( ! deviceProp.m_strIpAddr.isEmpty()) 
								&& (!deviceProp.m_strSubNetmask.isEmpty())
								&& (!deviceProp.m_strDefaultGateway.isEmpty()))
						{
							strIPAddr = deviceProp.m_strIpAddr;
						}
						else
						{
							strIPAddr = "0.0.0.0";
						}
						String strProxyHost;
						if (		( ! deviceProp.m_strProxyHost.isEmpty())
								&&	( ! deviceProp.m_strProxyPort.isEmpty()))
						{
							strProxyHost = deviceProp.m_strProxyHost;
						}
						else
						{
							strProxyHost = "";
						}

						// Positional arguments %1$s to %8$s fill the attributes in order, and the
						// values are inserted as they stand.
						String strSetting =  String.format("<IPConfig IP='%1$s' Subnet='%2$s' Gateway='%3$s' DNS1='%4$s' DNS2='%5$s' ProxyIP='%6$s' ProxyPort='%7$s' ProxyExclusionList='%8$s' />",
															strIPAddr,
															deviceProp.m_strSubNetmask,
															deviceProp.m_strDefaultGateway,
															deviceProp.m_strDNS1,
															deviceProp.m_strDNS2,
															strProxyHost,
															deviceProp.m_strProxyPort,
															deviceProp.m_strProxyExclusion);
	
						// Stored in Settings.System under tablet_ip_config, which needs the app to
						// be allowed to write system settings.
						Settings.System.putString(m_parentActivity.getContentResolver(), "tablet_ip_config", strSetting);
					}

				break;
				case DEVICE_MODEL_ITG400:
				{
						try{

						int		tmp_Pref = 0;
						int		tmp_IpMode;
						int		tmp_ProxyMode;

						String				tmp_IpAddress  = "0.0.0.0";
						String				tmp_Gateway	  = "0.0.0.0";

						String				tmp_ProxyHost = "0.0.0.0";
						int	tmp_ProxyPort = 0;
						List<String>			tmp_ProxyExcllist = new ArrayList<String>();

						Log.d(TAG, "data check");
						if ( (!deviceProp.m_strIpAddr.isEmpty()) 
								&& (!deviceProp.m_strSubNetmask.isEmpty())
								&& (!deviceProp.m_strDefaultGateway.isEmpty()))
						{
							tmp_IpMode = 1;
							tmp_IpAddress = deviceProp.m_strIpAddr;
							tmp_Gateway  = deviceProp.m_strDefaultGateway;
							if(deviceProp.m_strSubNetmask != null && ! deviceProp.m_strSubNetmask.isEmpty()){
								tmp_Pref = getNetPreLen(deviceProp.m_strSubNetmask);
							}else{
								tmp_Pref = 24;
							}
						}
						else
						{
							tmp_IpMode = 0;
						}

						// Proxy mode needs host and port; the port is parsed as an int, so a
						// non-numeric port throws IllegalArgumentException and the method returns
						// false. The exclusion list is split on commas, e.g. a.local,b.local gives
						// two entries.
						if (		( ! deviceProp.m_strProxyHost.isEmpty())
							&&	( ! deviceProp.m_strProxyPort.isEmpty()))
						{
							tmp_ProxyMode = 1;
							tmp_ProxyHost = deviceProp.m_strProxyHost;
							tmp_ProxyPort = Integer.parseInt(deviceProp.m_strProxyPort);
							if(deviceProp.m_strProxyExclusion != null && ! deviceProp.m_strProxyExclusion.isEmpty()){
								String[] strProxyExclusionList = deviceProp.m_strProxyExclusion.split(",", 0);
								for(int i=0; i< strProxyExclusionList.length; i++){
									tmp_ProxyExcllist.add(strProxyExclusionList[i]);
								}
							}
						}
						else
						{
							tmp_ProxyMode = 0;
						}

						Log.d(TAG, "NetworkUtils");
						// NetworkUtils, IpConfiguration, StaticIpConfiguration, LinkAddress and
						// EthernetManager are not in the public SDK, so they are looked up by
						// name; a missing class, field or method ends in one of the catches below
						// with false.
						Class<?> networkUtils = Class.forName("android.net.NetworkUtils");

						networkUtils.getMethods();
						Method NetworkUtils_numericToInetAddress = networkUtils.getMethod("numericToInetAddress", String.class);

						Log.d(TAG, "ProxySettings");
						Class<?> EnumProxySettings = Class.forName("android.net.IpConfiguration$ProxySettings");
						Field proxySettings_STATIC = EnumProxySettings.getField("STATIC");
						Field proxySettings_NONE = EnumProxySettings.getField("NONE");

						Log.d(TAG, "ProxyInfo");
						ProxyInfo proxyInfo = null;
						if(tmp_ProxyMode == 1)
						{
							proxyInfo = ProxyInfo.buildDirectProxy(tmp_ProxyHost,tmp_ProxyPort,tmp_ProxyExcllist);
						}

						Log.d(TAG, "IpAssignment");
						Class<?> EnumIpAssignment = Class.forName("android.net.IpConfiguration$IpAssignment");
						Field ipAssignment_STATIC = EnumIpAssignment.getField("STATIC");
						Field ipAssignment_DHCP = EnumIpAssignment.getField("DHCP");

						Log.d(TAG, "StaticIpConfiguration");
						// In DHCP mode staticIpConfiguration stays null and is passed as null to
						// the IpConfiguration constructor.
						Object staticIpConfiguration = null;
						Class<?> StaticIpConfiguration = Class.forName("android.net.StaticIpConfiguration");
						if(tmp_IpMode == 1)
						{
							
							Object inetAddress = NetworkUtils_numericToInetAddress.invoke(null, tmp_IpAddress);
							Class<?> LinkAddress = Class.forName("android.net.LinkAddress");
							Constructor<?> LinkAddress_Constructor = LinkAddress.getConstructor(InetAddress.class,int.class);
							Object linkAddress = LinkAddress_Constructor.newInstance(inetAddress,tmp_Pref);

							staticIpConfiguration = StaticIpConfiguration.newInstance();

							Method StaticIpConfiguration_clear = StaticIpConfiguration.getMethod("clear");
							StaticIpConfiguration_clear.invoke(staticIpConfiguration);

							StaticIpConfiguration.getField("ipAddress").set(staticIpConfiguration,linkAddress);
							StaticIpConfiguration.getField("gateway").set(staticIpConfiguration,InetAddress.getByName(tmp_Gateway));

							// dnsServers is read through getDeclaredFieldEx, so it must be
							// declared on the StaticIpConfiguration class itself; DNS1 and DNS2
							// are added only when non-empty.
							ArrayList<InetAddress> mDnses = (ArrayList<InetAddress>) getDeclaredFieldEx(staticIpConfiguration, "dnsServers");
							if(deviceProp.m_strDNS1 != null && ! deviceProp.m_strDNS1.isEmpty()){
								mDnses.add(InetAddress.getByName(deviceProp.m_strDNS1));
							}

							if(deviceProp.m_strDNS2 != null && ! deviceProp.m_strDNS2.isEmpty()){
								mDnses.add(InetAddress.getByName(deviceProp.m_strDNS2));
							}
						}

						Log.d(TAG, "IpConfiguration");
						Class<?> IpConfiguration = Class.forName("android.net.IpConfiguration");
						// The constructor takes assignment, proxy mode, static config and
						// ProxyInfo; the four branches below differ only in the two enum values,
						// e.g. static IP with a proxy gives STATIC and STATIC, DHCP without proxy
						// gives DHCP and NONE.
						Constructor<?> ipConfiguration_Constructor = IpConfiguration.getConstructor
								(EnumIpAssignment,EnumProxySettings,StaticIpConfiguration,ProxyInfo.class);

						IpConfiguration.getMethods();
						Object ipConfiguration;
						if(tmp_IpMode == 0){ // DHCP
							if(tmp_ProxyMode == 0){
								ipConfiguration = ipConfiguration_Constructor.newInstance(
										ipAssignment_DHCP.get(null),
										proxySettings_NONE.get(null),
										staticIpConfiguration,
										proxyInfo );
							}else{
								ipConfiguration = ipConfiguration_Constructor.newInstance(
										ipAssignment_DHCP.get(null),
										proxySettings_STATIC.get(null),
										staticIpConfiguration,
										proxyInfo );
							}
						}else{ // STATIC
							if(tmp_ProxyMode == 0){ // NO PROXY
								ipConfiguration = ipConfiguration_Constructor.newInstance(
										ipAssignment_STATIC.get(null),
										proxySettings_NONE.get(null),
										staticIpConfiguration,
										proxyInfo );
							}else{ // PROXY
								ipConfiguration = ipConfiguration_Constructor.newInstance(
										ipAssignment_STATIC.get(null),
										proxySettings_STATIC.get(null),
										staticIpConfiguration,
										proxyInfo );
							}
						}

						Log.d(TAG, "EthernetManager");
						Class<?> EthernetManager = Class.forName("android.net.EthernetManager");
						// The manager is fetched by the service name ethernet and setConfiguration
						// is invoked on it reflectively with the new configuration.
						Object ethernetmanager = m_parentActivity.getSystemService("ethernet");
						Log.d(TAG, "ethernetmanager = " + ethernetmanager);

						EthernetManager.getMethods();
						Method ethernetManager_setConfiguration = EthernetManager.getMethod("setConfiguration", IpConfiguration);
						ethernetManager_setConfiguration.invoke(ethernetmanager,ipConfiguration);
						} 				catch (ClassNotFoundException e) {
							e.printStackTrace();
							return bRet;
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
							return bRet;
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
							return bRet;
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							return bRet;
						} catch (InvocationTargetException e) {
							e.printStackTrace();
							return bRet;
						} catch (IllegalAccessException e) {
							e.printStackTrace();
							return bRet;
						} catch (IllegalStateException e) {
							e.printStackTrace();
							return bRet;
						}
				}

				break;
	
				default:
				{
					// Other models: the settings are written to a temporary file in shared
					// storage, copied into the data directory's misc/eth folder by a shell
					// command, and Ethernet is switched on through Settings.Secure.
					final String strTempDir			= "/storage/sdcard0";
					final String strConfigName		= "ethconfig.cfg";
					final String strConfigFile		= String.format("%s/%s", strTempDir, strConfigName);
					final String strEthDeviceName	= "eth0";

					String strIpAssign		= null;
					String strIpAddr		= null;
					String strIpGateway		= null;
					int    iIpPrefLen		= 0;
					String strIpDns1		= null;
					String strIpDns2		= null;

					String strProxyAssign	= null;
					String strProxyHost		= null;
					int    iProxyPort		= 0;
					String strProxyExcl		= null;

					// Static needs IP, gateway and mask; DNS entries are written only when
					// non-empty. Without all three the assignment is DHCP and the address values
					// stay null, so they are left out of the file.
					if ( ( ! deviceProp.m_strIpAddr.isEmpty())
							&& ( ! deviceProp.m_strDefaultGateway.isEmpty())
							&& ( ! deviceProp.m_strSubNetmask.isEmpty()))
					{
						strIpAssign = "STATIC";
						strIpAddr	= deviceProp.m_strIpAddr;
						iIpPrefLen	= getNetPreLen(deviceProp.m_strSubNetmask);
						strIpGateway= deviceProp.m_strDefaultGateway;
						if ( ! deviceProp.m_strDNS1.isEmpty()) { strIpDns1	= deviceProp.m_strDNS1; }
						if ( ! deviceProp.m_strDNS2.isEmpty()) { strIpDns2	= deviceProp.m_strDNS2; }
					}
					else
					{
						strIpAssign = "DHCP";
					}

					// Manual proxy needs host and port; the port is parsed as an int, so a
					// non-numeric port throws and the outer catch returns false.
					if (( ! deviceProp.m_strProxyHost.isEmpty()) && ( ! deviceProp.m_strProxyPort.isEmpty()))
					{
						strProxyAssign = "MANUAL";
						strProxyHost	= deviceProp.m_strProxyHost;
						iProxyPort		= Integer.parseInt(deviceProp.m_strProxyPort);
						if ( ! deviceProp.m_strProxyExclusion.isEmpty()) { strProxyExcl = deviceProp.m_strProxyExclusion; }
					}
					else
					{
						strProxyAssign = "NONE";
					}

					// Any earlier temporary file is removed before the new one is written.
					File file = null;
					try
					{
						file = new File(strTempDir, strConfigName);
						if (file.exists())
						{
							file.delete();
						}
					}
					catch (Exception e) { Log.i(TAG, "[ScreenSetting::setEthernetDeviceIP] "+e.toString()); }

					FileOutputStream fos = null;
					BufferedOutputStream bos = null;
					DataOutputStream dos = null;
					try
					{
						fos = new FileOutputStream(strConfigFile, false);
						bos = new BufferedOutputStream(fos);
						dos = new DataOutputStream(bos);

						// Each entry is a key written with writeUTF (two-byte length, then
						// modified UTF-8) followed by its value, and eos ends the list. Both ints
						// start at 0, so prefix and proxyPort are written even for DHCP or no
						// proxy, with value 0; two DNS values give two dns entries.
						dos.writeUTF("ifaceName" );		dos.writeUTF(strEthDeviceName );
						dos.writeUTF("ipAssignment" );	dos.writeUTF(strIpAssign );
						if (strIpAddr	!= null) { dos.writeUTF("ifaceAddr"    );	dos.writeUTF(strIpAddr    ); }
						if (iIpPrefLen	 >= 0  ) { dos.writeUTF("prefix"       );	dos.writeInt(iIpPrefLen   ); }
						if (strIpGateway!= null) { dos.writeUTF("gateway"      );	dos.writeUTF(strIpGateway ); }
						if (strIpDns1	!= null) { dos.writeUTF("dns"          );	dos.writeUTF(strIpDns1    ); }
						if (strIpDns2	!= null) { dos.writeUTF("dns"          );	dos.writeUTF(strIpDns2    ); }
						dos.writeUTF("proxy"      );								dos.writeUTF(strProxyAssign );
						if (strProxyHost!= null) { dos.writeUTF("proxyHost"    );	dos.writeUTF(strProxyHost ); }
						if (iProxyPort	 >= 0  ) { dos.writeUTF("proxyPort"    );	dos.writeInt(iProxyPort   ); }
						if (strProxyExcl!= null) { dos.writeUTF("proxyExcl"    );	dos.writeUTF(strProxyExcl ); }
						dos.writeUTF("eos");

						// Waits one second after writing, before the streams are closed.
						Thread.sleep(1000);
					}
					catch (Exception e)
					{
						Log.i(TAG, "[ScreenSetting::setEthernetDeviceIP] "+e.toString());
					}

					// Streams are closed outermost first; the closes sit outside the try, so a
					// close failure goes to the outer catch and the method returns false.
					if (dos != null) { dos.close(); }
					if (bos != null) { bos.close(); }
					if (fos != null) { fos.close(); }

					// Environment.getDataDirectory is the data partition root, so the file is
					// copied into its misc/eth folder by the command manager; the two-second wait
					// follows before the temporary file is deleted.
					String strCommand = String.format("cp %s %s/misc/eth", strConfigFile, Environment.getDataDirectory());
					Log.i(TAG, strCommand);

					CasioCommandManager ccm = new CasioCommandManager();
					ccm.execCmd(strCommand);

					Thread.sleep(2000);

					file = null;
					try
					{
						file = new File(strTempDir, strConfigName);
						if (file.exists())
						{
							file.delete();
						}
					}
					catch (Exception e) { Log.i(TAG, "[ScreenSetting::setEthernetDeviceIP] "+e.toString()); }

					try
					{
						int iValue = 1;
						Log.i(TAG, "ethernet_on : "+Integer.toString(iValue, 10));
						// ethernet_on is set to 1 in Settings.Secure, which needs permission to
						// write secure settings; a failure here is only logged and the method
						// still returns true.
						Settings.Secure.putInt(m_parentActivity.getContentResolver(), "ethernet_on", iValue);

						Thread.sleep(1000);
					}
					catch (Exception e) { Log.i(TAG, "[ScreenSetting::setEthernetDeviceIP] "+e.toString()); }
				}
				break;
			}
	
			// Reached after any model branch that neither threw nor returned early.
			bRet = true;
			}
			catch (Exception e)
			{
				Log.i(TAG, "[ScreenSetting::setEthernetDeviceIP] "+e.toString());
			}
		}
		return bRet;
	}

	/**
	 * Inserts the record's APN into the telephony carriers table and, when the record is marked
	 * default, makes it the preferred APN. Works only on VT500 and ITG400 and only when name, APN,
	 * MNC and MCC are all set; otherwise false. Writing this provider needs the app to hold the
	 * permission for APN settings.
	 */
	private boolean setMobileNetworks(FileSettings.DeviceProperty deviceProp)
	{
	    Uri URL_TELEPHONY_CARRIERS			= Uri.parse("content://telephony/carriers");
	    Uri URL_TELEPHONY_PREFERAPN			= Uri.parse("content://telephony/carriers/preferapn");
	
	    boolean bRet = false;
	    if (deviceProp != null)
	    {
			try
			{
	        	if (	(( ! deviceProp.m_strName	.isEmpty()) &&
						( ! deviceProp.m_strApn		.isEmpty()) &&
						( ! deviceProp.m_strMNC		.isEmpty()) &&
						( ! deviceProp.m_strMCC		.isEmpty())))
	        	{
	        		switch (CommonUtil.getDeviceModel())
	        		{
	        			case DEVICE_MODEL_VT500:
	        			case DEVICE_MODEL_ITG400:
	            			{
	        	        		ContentValues values = new ContentValues();
								// setStringValue skips null or empty values, so optional columns
								// such as user or password are left out of the row rather than
								// stored empty.
								setStringValue(values, "name"			, deviceProp.m_strName);
								setStringValue(values, "apn"			, deviceProp.m_strApn );
								setStringValue(values, "user"			, deviceProp.m_strUsername);
								setStringValue(values, "password"		, deviceProp.m_strPassword);
								setStringValue(values, "mcc"			, deviceProp.m_strMCC);
								setStringValue(values, "mnc"			, deviceProp.m_strMNC);
								if ((deviceProp.m_strMCC != null) && (deviceProp.m_strMNC != null))
								{
									// numeric is MCC followed by MNC, e.g. 123 and 45 give 12345,
									// and current is set to 1 along with it.
									setStringValue(values, "numeric"	, deviceProp.m_strMCC + deviceProp.m_strMNC);
									setIntegerValue(values, "current"	, 1);
								}
								switch (deviceProp.m_iAuthType)
								{
									// The auth type is stored only when it is one of the four
									// known constants; any other value leaves the column out.
									case FileSettings.APN_AUTH_TYPE_NONE: case FileSettings.APN_AUTH_TYPE_PAP: case FileSettings.APN_AUTH_TYPE_CHAP: case FileSettings.APN_AUTH_TYPE_PAP_CHAP:	setIntegerValue			(values, "authtype"		, deviceProp.m_iAuthType		); break;
								}
								setStringValue		(values, "proxy"		, deviceProp.m_strProxy		);
								setStringValue		(values, "port"			, deviceProp.m_strPort		);
								setStringValue		(values, "mmsproxy"		, deviceProp.m_strMmsProxy	);
								setStringValue		(values, "mmsport"		, deviceProp.m_strMmsPort	);
								setStringValue		(values, "server"		, deviceProp.m_strServer	);
								setStringValue		(values, "mmsc"			, deviceProp.m_strMmsc		);
								setStringValue		(values, "type"			, deviceProp.m_strApnType	);
								// Protocol and roaming protocol are set to IP only for
								// APN_PROTOCOL_IPV4; other values leave both columns unset.
								switch (deviceProp.m_iApnProtocol)
								{
									case FileSettings.APN_PROTOCOL_IPV4:
							    		setStringValue(values, "protocol",				"IP");
							    		setStringValue(values, "roaming_protocol",		"IP");
										break;
								}

								// insert returns the URI of the new row, which is queried below
								// for its _id.
								Uri uri = m_parentActivity.getContentResolver().insert(URL_TELEPHONY_CARRIERS, values);

								// make the inserted APN the preferred one
								if (deviceProp.m_iDefault == 1)
								{
									// The new row's _id is read and written as apn_id into
									// preferapn, which selects it as the preferred APN; the
									// follow-up query is closed at once.
									Cursor cursor = m_parentActivity.getContentResolver().query(
	        	        									uri, null, null, null, null);
									int iIndex = cursor.getColumnIndex("_id");
									cursor.moveToFirst();
									int iApnID = cursor.getInt(iIndex);

									if (cursor != null)
									{
										cursor.close();
									}

									ContentValues values2 = new ContentValues();
									values2.put("apn_id", iApnID);
									m_parentActivity.getContentResolver().update(URL_TELEPHONY_PREFERAPN, values2, null, null);

									cursor = m_parentActivity.getContentResolver().query(
	        	        									URL_TELEPHONY_PREFERAPN,
	        												new String[]{"name", "apn"}, "_id=" + iApnID, null, null);

									if (cursor != null)
									{
										cursor.close();
									}
								}

								bRet = true;
	            			}
							break;

	        			default:
	        				break;
	        		}
	        	}
	        }
			catch (Exception e)
			{
				Log.i(TAG, "[ScreenSetting::setMobileNetworks] "+e.toString());
			}
	    }

	    return bRet;
	}

	/**
	 * Applies the Wi-Fi part of the record to a network already saved on the device: finds it by
	 * SSID, sets static or DHCP addressing, proxy and NTP, then saves it with updateNetwork and
	 * reassociates. Returns true only when updateNetwork gives a non-negative id; a null SSID, no
	 * matching network or any exception gives false.
	 */
	private boolean setWifiAdvancedOptions(FileSettings.DeviceProperty deviceProp)
	{
	    boolean bRet = false;
		
		try
		{
			WifiConfiguration wifiCfg = null;
			Context applicationContext = m_parentActivity.getApplicationContext();

			WifiManager wifiMgr = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
			// Nothing is done when the record has no SSID. Wi-Fi is switched on if needed and
			// given three seconds before the saved networks are read.
			if (deviceProp.m_strWifiSSID != null)
			{
				if ( ! wifiMgr.isWifiEnabled())
				{
					wifiMgr.setWifiEnabled(true);
					Thread.sleep(3000);
				}

				Log.i(TAG, "[Wi-Fi] search SSID");
				// getConfiguredNetworks lists only networks saved on the device, so the record's
				// SSID has to be among them.
				List<WifiConfiguration> configList = wifiMgr.getConfiguredNetworks();
				for (WifiConfiguration wc : configList)
				{
					// WifiConfiguration keeps a plain SSID in double quotes; the quotes are
					// stripped only when both ends have them, e.g. "Store" becomes Store, and the
					// match ignores case.
					String strSSID = wc.SSID;
					if (wc.SSID.charAt(0) == '"')
					{
						int iLen = wc.SSID.length();
						if (wc.SSID.charAt(iLen-1) == '"')
						{
							strSSID = wc.SSID.substring(1, iLen-1);
						}
					}

					if (strSSID.equalsIgnoreCase(deviceProp.m_strWifiSSID))
					{
						wifiCfg = wc;
						// enableNetwork with disableOthers true makes this the network to join and
						// disables the other saved ones; the first match wins.
						wifiMgr.enableNetwork(wifiCfg.networkId, true);

						Log.i(TAG, "[Wi-Fi] SSID \t\t: " + wifiCfg.SSID);
						break;
					}
				}

				if (wifiCfg == null)
				{
					Log.i(TAG, "[ScreenSetting::setWifiAdvancedOptions] No SSID is found");
					return bRet;
				}

				Log.i(TAG, "[Wi-Fi] set IP Address");
				// Static addressing needs an IP, plus a mask on VT500 and ITG400; other models go
				// static with the IP alone.
				boolean bStaticIP = false;
				switch (CommonUtil.getDeviceModel())
				{
					case DEVICE_MODEL_VT500:
					case DEVICE_MODEL_ITG400:
						if 	(	(deviceProp.m_strWifiIpAddr		!= null) && ( ! deviceProp.m_strWifiIpAddr		.isEmpty())
							&&	(deviceProp.m_strWifiSubNetmask	!= null) && ( ! deviceProp.m_strWifiSubNetmask	.isEmpty()))
						{
							bStaticIP = true;
						}
						break;

					default:
						if 	((deviceProp.m_strWifiIpAddr != null) && ( ! deviceProp.m_strWifiIpAddr.isEmpty()))
						{
							bStaticIP = true;
						}
						break;
				}

				if (bStaticIP)
				{
					// On ITG400 the assignment goes through get/setIpAssignment, with the reads
					// only logging the value before and after; other models set the public
					// ipAssignment enum field by name.
					switch (CommonUtil.getDeviceModel())
					{
						case DEVICE_MODEL_ITG400:

				        	Class<?> EnumIpAssignment = Class.forName("android.net.IpConfiguration$IpAssignment");
				        	Field ipAssignment_STATIC = EnumIpAssignment.getField("STATIC");

				        	Method getIpAssignment = wifiCfg.getClass().getMethod("getIpAssignment");
				        	Method setIpAssignment = wifiCfg.getClass().getMethod("setIpAssignment", EnumIpAssignment);

				        	Object Enumer = getIpAssignment.invoke(wifiCfg);
							Log.d(TAG, "getIpAssignment = " + Enumer.toString());

				        	setIpAssignment.invoke(wifiCfg, ipAssignment_STATIC.get(null));

							Enumer = getIpAssignment.invoke(wifiCfg);
							Log.d(TAG, "getIpAssignment = " + Enumer.toString());

							break;
						default:
							Field field = wifiCfg.getClass().getField("ipAssignment");
							field.set(wifiCfg, Enum.valueOf((Class<Enum>)field.getType(), "STATIC"));
							break;
					}

					switch (CommonUtil.getDeviceModel())
					{
						case DEVICE_MODEL_ITG400:

							// Builds a StaticIpConfiguration with address and prefix (24 when no
							// mask), gateway and up to two DNS servers, and hands it to
							// setStaticIpConfiguration.
							if (deviceProp.m_strWifiIpAddr != null && ! deviceProp.m_strWifiIpAddr.isEmpty()){

								InetAddress addr = InetAddress.getByName(deviceProp.m_strWifiIpAddr);

								int	prefixLength;
								if(deviceProp.m_strWifiSubNetmask != null && ! deviceProp.m_strWifiSubNetmask.isEmpty()){
									prefixLength = getNetPreLen(deviceProp.m_strWifiSubNetmask);
								}else{
									prefixLength = 24;
								}

								Class<?> laClass = Class.forName("android.net.LinkAddress");
								Constructor<?> laConstructor = laClass.getConstructor(
									new Class[] {InetAddress.class, int.class });
								Object linkAddress = laConstructor.newInstance(addr, prefixLength);

								Class<?> staticIpConfiguration = Class.forName("android.net.StaticIpConfiguration");
								Object obj_inst = staticIpConfiguration.newInstance();
								Method staticIpConfiguration_clear = staticIpConfiguration.getMethod("clear");
								staticIpConfiguration_clear.invoke(obj_inst);

								staticIpConfiguration.getField("ipAddress").set(obj_inst,linkAddress);
								staticIpConfiguration.getField("gateway").set(obj_inst,InetAddress.getByName(deviceProp.m_strWifiDefaultGateway));

								ArrayList<InetAddress> mDnses = (ArrayList<InetAddress>) getDeclaredFieldEx(obj_inst, "dnsServers");

								if(deviceProp.m_strWifiDNS1 != null && ! deviceProp.m_strWifiDNS1.isEmpty()){
									mDnses.add(InetAddress.getByName(deviceProp.m_strWifiDNS1));
								}

								if(deviceProp.m_strWifiDNS2 != null && ! deviceProp.m_strWifiDNS2.isEmpty()){
									mDnses.add(InetAddress.getByName(deviceProp.m_strWifiDNS2));
									Log.i(TAG, "[Wi-Fi] DNS2\t\t: " + deviceProp.m_strWifiDNS2);
								}

								Method setStaticIpConfiguration = wifiCfg.getClass().getMethod("setStaticIpConfiguration", staticIpConfiguration);
								setStaticIpConfiguration.invoke(wifiCfg, obj_inst);

								Log.i(TAG, "[Wi-Fi] IP ADDRESS\t\t: " + deviceProp.m_strWifiIpAddr);
							}

							break;
						default:

						if(deviceProp.m_strWifiIpAddr != null && ! deviceProp.m_strWifiIpAddr.isEmpty()){
							InetAddress addr = InetAddress.getByName(deviceProp.m_strWifiIpAddr);

							int prefixLength;
							if(deviceProp.m_strWifiSubNetmask != null && ! deviceProp.m_strWifiSubNetmask.isEmpty()){
								prefixLength = getNetPreLen(deviceProp.m_strWifiSubNetmask);
							}else{
								prefixLength = 24;
							}

							Class<?> laClass = Class.forName("android.net.LinkAddress");
							Constructor<?> laConstructor = laClass.getConstructor(
									new Class[] {InetAddress.class, int.class });
							Object linkAddress = laConstructor.newInstance(addr, prefixLength);

							Log.i(TAG, "[Wi-Fi] set IP Address 1");
							Object linkProperties = getFieldEx(wifiCfg, "linkProperties");
							if (linkProperties == null)
							{
								return bRet;
							}

							ArrayList<Object> mLinkAddresses = (ArrayList<Object>) getDeclaredFieldEx(linkProperties, "mLinkAddresses");
							mLinkAddresses.clear();
							mLinkAddresses.add(linkAddress);

							Log.i(TAG, "[Wi-Fi] IP ADDRESS\t\t: " + deviceProp.m_strWifiIpAddr);
						}

						// Routes are replaced by a single route through the gateway when one is
						// set, or left empty otherwise; the RouteInfo is built first in either
						// case.
						Object linkProperties = getFieldEx(wifiCfg, "linkProperties");
						if (linkProperties != null)
						{
							Class<?> routeInfoClass = Class.forName("android.net.RouteInfo");
							Constructor<?> routeInfoConstructor = routeInfoClass.getConstructor(
									new Class[] {InetAddress.class });
							Object routeInfo = routeInfoConstructor.newInstance(InetAddress.getByName(deviceProp.m_strWifiDefaultGateway));

							ArrayList<Object> mRoutes = (ArrayList<Object>) getDeclaredFieldEx(linkProperties, "mRoutes");
							mRoutes.clear();
							if ((deviceProp.m_strWifiDefaultGateway != null) && ( ! deviceProp.m_strWifiDefaultGateway.isEmpty()))
							{
								mRoutes.add(routeInfo);
							}

							Log.i(TAG, "[Wi-Fi] GATEWAY\t\t: " + deviceProp.m_strWifiDefaultGateway);

							linkProperties = getFieldEx(wifiCfg, "linkProperties");
							if (linkProperties != null)
							{
								ArrayList<InetAddress> mDnses = (ArrayList<InetAddress>) getDeclaredFieldEx(linkProperties, "mDnses");
								mDnses.clear();

								// An empty DNS1 is replaced in the shared record itself by a fixed
								// address chosen by model, so later reads of m_deviceProp see that
								// value.
								if ((deviceProp.m_strWifiDNS1 == null) || (deviceProp.m_strWifiDNS1.isEmpty()))
								{
									switch (CommonUtil.getDeviceModel())
									{
										case DEVICE_MODEL_VT500:
											deviceProp.m_strWifiDNS1 = "0.0.0.0";
											break;

										default:
											deviceProp.m_strWifiDNS1 = "8.8.8.8";
											break;
									}
								}
								mDnses.add(InetAddress.getByName(deviceProp.m_strWifiDNS1));

								Log.i(TAG, "[Wi-Fi] DNS1\t\t: " + deviceProp.m_strWifiDNS1);

								if ((deviceProp.m_strWifiDNS2 != null) && !deviceProp.m_strWifiDNS2.isEmpty())
								{
									mDnses.add(InetAddress.getByName(deviceProp.m_strWifiDNS2));

									Log.i(TAG, "[Wi-Fi] DNS2\t\t: " + deviceProp.m_strWifiDNS2);
								}
								// This break leaves the model switch, so static setup goes on to
								// the proxy step; the return below is reached only when
								// linkProperties is missing.
								break;
							}
						}
						return bRet;
					}

					Log.i(TAG, "[Wi-Fi] IP\t\t\t: STATIC");
				}
				else
				{
					// DHCP
					Log.i(TAG, "[Wi-Fi] set IP ASSIGNMENT");

					// Same two ways as the static case: setIpAssignment on ITG400, the
					// ipAssignment field on other models.
					switch (CommonUtil.getDeviceModel())
					{
						case DEVICE_MODEL_ITG400:

				        	Class<?> EnumIpAssignment = Class.forName("android.net.IpConfiguration$IpAssignment");
				        	Field ipAssignment_DHCP = EnumIpAssignment.getField("DHCP");
				        	Method getIpAssignment = wifiCfg.getClass().getMethod("getIpAssignment");
				        	Method setIpAssignment = wifiCfg.getClass().getMethod("setIpAssignment", EnumIpAssignment);

				        	Object Enumer = getIpAssignment.invoke(wifiCfg);
							Log.d(TAG, "getIpAssignment = " + Enumer.toString());

				        	setIpAssignment.invoke(wifiCfg, ipAssignment_DHCP.get(null));

							Enumer = getIpAssignment.invoke(wifiCfg);
							Log.d(TAG, "getIpAssignment = " + Enumer.toString());

							break;
						default:
							Field field = wifiCfg.getClass().getField("ipAssignment");
							field.set(wifiCfg, Enum.valueOf((Class <Enum>)field.getType(), "DHCP"));
							break;
					}

					Log.i(TAG, "[Wi-Fi] IP\t\t\t: DHCP");
				}

				// PROXY
				Log.i(TAG, "[Wi-Fi] set proxy");
				// Only ITG400 builds a ProxyInfo, from the host, the port (8080 when empty) and a
				// comma-split exclusion list; other models only get the proxy mode set below.
				if ((deviceProp.m_strWifiProxyHost != null) && ( ! deviceProp.m_strWifiProxyHost.isEmpty()))
				{
					switch (CommonUtil.getDeviceModel())
					{
						case DEVICE_MODEL_ITG400:
							int proxyPort = 8080;
							if ((deviceProp.m_strWifiProxyPort != null) && ( ! deviceProp.m_strWifiProxyPort.isEmpty()))
							{
								proxyPort = Integer.parseInt(deviceProp.m_strWifiProxyPort);
								Log.i(TAG, "[Wi-Fi] PROXY-PORT\t\t: " + deviceProp.m_strWifiProxyPort);
							}
	
							List<String> proxylist = new ArrayList<String>();
							String strWifiProxyExclusionList[];
							if ((deviceProp.m_strWifiProxyExclusion != null) && ( ! deviceProp.m_strWifiProxyExclusion.isEmpty()))
							{
								strWifiProxyExclusionList = deviceProp.m_strWifiProxyExclusion.split(",", 0);
								for(int i=0; i< strWifiProxyExclusionList.length; i++){
									proxylist.add(strWifiProxyExclusionList[i]);
								}
							}

							ProxyInfo proxyInfo = ProxyInfo.buildDirectProxy(
								deviceProp.m_strWifiProxyHost, proxyPort, proxylist);
	
							Method setHttpProxy = wifiCfg.getClass().getMethod("setHttpProxy", ProxyInfo.class);
							setHttpProxy.invoke(wifiCfg, proxyInfo);
							break;

						default:
							break;
					}
				}
	
				// Proxy mode is STATIC only when host and port are both set, else NONE; on ITG400
				// a host with no port therefore keeps the ProxyInfo but with mode NONE.
				switch (CommonUtil.getDeviceModel())
				{
					case DEVICE_MODEL_ITG400:

						Class<?> EnumProxySettings = Class.forName("android.net.IpConfiguration$ProxySettings");
						Field proxySettings_STATIC = EnumProxySettings.getField("STATIC");
						Field proxySettings_NONE = EnumProxySettings.getField("NONE");
				
						Method getProxySettings = wifiCfg.getClass().getMethod("getProxySettings");
						Method setProxySettings = wifiCfg.getClass().getMethod("setProxySettings", EnumProxySettings);

						Object Enumer = getProxySettings.invoke(wifiCfg);
						Log.d(TAG, "getProxySettings = " + Enumer.toString());

						if (		(deviceProp.m_strWifiProxyHost != null) && ( ! deviceProp.m_strWifiProxyHost.isEmpty())
							&&	(deviceProp.m_strWifiProxyPort != null) && ( ! deviceProp.m_strWifiProxyPort.isEmpty()))
						{
							setProxySettings.invoke(wifiCfg, proxySettings_STATIC.get(null));
							Log.i(TAG, "[Wi-Fi] PROXY\t\t: STATIC");
						}
						else
						{
							setProxySettings.invoke(wifiCfg, proxySettings_NONE.get(null));
							Log.i(TAG, "[Wi-Fi] PROXY\t\t: NONE");
						}

						Enumer = getProxySettings.invoke(wifiCfg);
						Log.d(TAG, "getProxySettings = " + Enumer.toString());

						break;

					default:
						Field f = wifiCfg.getClass().getField("proxySettings");
						if (		(deviceProp.m_strWifiProxyHost != null) && ( ! deviceProp.m_strWifiProxyHost.isEmpty())
							&&	(deviceProp.m_strWifiProxyPort != null) && ( ! deviceProp.m_strWifiProxyPort.isEmpty()))
						{
							f.set(wifiCfg, Enum.valueOf((Class<Enum>)f.getType(), "STATIC") );
							Log.i(TAG, "[Wi-Fi] PROXY\t\t: STATIC");
						}
						else
						{
							f.set(wifiCfg, Enum.valueOf((Class<Enum>)f.getType(), "NONE"));
							Log.i(TAG, "[Wi-Fi] PROXY\t\t: NONE");
						}
						break;
				}

				// NTP
				Log.i(TAG, "[Wi-Fi] set NTP");
				// A non-empty NTP server goes to Settings.Secure as ntp_server, a device-wide
				// setting rather than one tied to this network.
				if ((deviceProp.m_strWifiNTPAddr != null) && ( ! deviceProp.m_strWifiNTPAddr.isEmpty()))
				{
					ContentResolver contentresolver = getActivity().getContentResolver();
					Settings.Secure.putString(contentresolver, "ntp_server", deviceProp.m_strWifiNTPAddr);
				}

				// updateNetwork returns the network id, or -1 on failure; reassociate is asked for
				// either way so the change takes effect.
				if (wifiMgr.updateNetwork(wifiCfg) >= 0)
				{
					bRet = true;
				}

				wifiMgr.reassociate();
			}
		}
		catch (Exception e)
		{
			Log.i(TAG, "[ScreenSetting::setWifiAdvancedOptions] " + e.toString());
		}

        return bRet;
	}

	/**
	 * Reads a field declared on the object's own runtime class, not a superclass, private ones
	 * included through setAccessible. Returns null and logs when the field is missing or
	 * unreadable; callers that cast and use the result then throw into their own catch.
	 */
	public Object getDeclaredFieldEx(Object obj, String name)
	{
	    Object out = null;
	    try
		{
	        Field f = obj.getClass().getDeclaredField(name);
	        f.setAccessible(true);
	        out = f.get(obj);
	    }
		catch (Exception e)
		{
			Log.i(TAG, "[ScreenSetting::getDeclaredFieldEx] " + e.toString());
	    }
	    return out;
	}

	/**
	 * Reads a public field, inherited ones included; returns null and logs on any failure.
	 */
	public Object getFieldEx(Object obj, String name)
	{
	    Object out = null;
	    try
		{
	        Field f = obj.getClass().getField(name);
	        out = f.get(obj);
	    }
		catch (Exception e)
		{
	        Log.i(TAG, "[ScreenSetting::getFieldEx] "+e.toString());
	    }
	    return out;
	}

	/**
	 * Puts the pair only when key and value are non-null and non-empty, and returns whether it
	 * did.
	 */
	private boolean setStringValue(ContentValues values, String strKey, String strValue)
	{
		boolean bRet = false;

		if ((values != null) && (strKey != null) && (strValue != null)
						&& ( ! strKey.isEmpty()) && ( ! strValue.isEmpty()))
		{
			values.put(strKey, strValue);
			bRet = true;
		}

	    return bRet;
	}

	/**
	 * Puts the int under a non-null, non-empty key and returns whether it did.
	 */
	private boolean setIntegerValue(ContentValues values, String strKey, int iValue)
	{
		boolean bRet = false;

		if ((values != null) && (strKey != null)
						&& ( ! strKey.isEmpty()))
		{
			values.put(strKey, iValue);
			bRet = true;
		}
	
	    return bRet;
	}

	/**
	 * The number in the device number field, or 1 when it holds none.
	 */
	private int getDeviceNoInField()
	{
		try
		{
			// A non-numeric value such as 3a falls back to 1; a negative or zero number is
			// returned as typed.
			return Integer.parseInt(m_editDeviceNo.getText().toString());
		}
		catch (NumberFormatException e)
		{
			return 1;
		}
	}

	/**
	 * Number mode reads the field; ID mode takes the largest match among the existing files,
	 * counting 1 for a missing file; serial mode uses the number of the record already read.
	 * Example: ID found as 4 in Wi-Fi, 2 in Ethernet, no More file → 4. Any exception leaves the
	 * default 1.
	 */
	private int getCurrDeviceNo()
	{
		int iDeviceNo = 1;
		try
		{
			switch (m_iSearchMode)
			{
				case SEARCH_MODE_NO:
		    		iDeviceNo = getDeviceNoInField();
					break;

				case SEARCH_MODE_ID:
					String strDeviceID = m_editDeviceID.getText().toString();

					int iDeviceNo_Wifi = 1;
					String strDefFile_Wifi = m_editDefFile_Wifi.getText().toString();
					if (CommonUtil.isFile(strDefFile_Wifi))
					{
						iDeviceNo_Wifi = m_fileSettings.getDeviceNoByID(strDefFile_Wifi, strDeviceID);
					}

					int iDeviceNo_Ethe = 1;
					String strDefFile_Ethernet = m_editDefFile_Ethernet.getText().toString();
					if (CommonUtil.isFile(strDefFile_Ethernet))
					{
						iDeviceNo_Ethe = m_fileSettings.getDeviceNoByID(strDefFile_Ethernet, strDeviceID);
					}

					int iDeviceNo_More = 1;
					String strDefFile_More = m_editDefFile_More.getText().toString();
					if (CommonUtil.isFile(strDefFile_More))
					{
						iDeviceNo_More = m_fileSettings.getDeviceNoByID(strDefFile_More, strDeviceID);
					}

					if (iDeviceNo_Ethe > iDeviceNo_More) { iDeviceNo = iDeviceNo_Ethe; } else { iDeviceNo = iDeviceNo_More; }
					if (iDeviceNo_Wifi > iDeviceNo) { iDeviceNo = iDeviceNo_Wifi; }
					break;

				case SEARCH_MODE_SN:
					iDeviceNo = m_fileSettings.m_deviceProp.m_iDeviceNo;
					break;
			}
		}
		catch (Exception e)
		{
			Log.i(TAG, "[ScreenSetting::getCurrDeviceNo] "+e.toString());
		}

		return iDeviceNo;
	}

	/**
	 * Starts from the saved preference number and, when this device has a serial, replaces it with
	 * the largest match among the existing files, 1 for a missing file. A result below 1 becomes
	 * 1, switches to number search and shows a toast naming the serial.
	 */
	private int getDeviceNoBySN()
	{
    	int iDeviceNo = m_toolPreference.getSettingDeviceNo();
    	String strDeviceSN = "";
    	try
		{
			strDeviceSN = getDeviceSN();
			if (strDeviceSN.isEmpty() == false)
			{
				int iDeviceNo_Wifi = 1;
				String strDefFile_Wifi = m_editDefFile_Wifi.getText().toString();
				if (CommonUtil.isFile(strDefFile_Wifi))
				{
					iDeviceNo_Wifi = m_fileSettings.getDeviceNoBySN(strDefFile_Wifi, strDeviceSN);
				}

				int iDeviceNo_Ethe = 1;
				String strDefFile_Ethernet = m_editDefFile_Ethernet.getText().toString();
				if (CommonUtil.isFile(strDefFile_Ethernet))
				{
					iDeviceNo_Ethe = m_fileSettings.getDeviceNoBySN(strDefFile_Ethernet, strDeviceSN);
				}

				int iDeviceNo_More = 1;
				String strDefFile_More = m_editDefFile_More.getText().toString();
				if (CommonUtil.isFile(strDefFile_More))
				{
					iDeviceNo_More = m_fileSettings.getDeviceNoBySN(strDefFile_More, strDeviceSN);
				}

				if (iDeviceNo_Ethe > iDeviceNo_More) { iDeviceNo = iDeviceNo_Ethe; } else { iDeviceNo = iDeviceNo_More; }
				if (iDeviceNo_Wifi > iDeviceNo) { iDeviceNo = iDeviceNo_Wifi; }
			}
		}
		catch (Exception e)
		{
			Log.i(TAG, "[ScreenSetting::getDeviceNoBySN] "+e.toString());
		}

	    // With an empty serial the preference number is kept, unless it is below 1, which takes
	    // this same path.
	    if (1 > iDeviceNo)
		{
	    	iDeviceNo = 1;

	    	try
			{
				m_radioSearchMode.check(R.id.radioSearchByNo);
				m_iSearchMode = SEARCH_MODE_NO;

				String strErrMsg;
				if (strDeviceSN != null && ! strDeviceSN.isEmpty())
				{
					strErrMsg = String.format("S/N(%s) is not found in definition file", strDeviceSN);
				}
				else
				{
					strErrMsg = "S/N is not found in definition file";
				}
				Toast.makeText(m_parentActivity, strErrMsg, Toast.LENGTH_LONG).show();
			}
			catch (Exception e)
			{
				Log.i(TAG, "[ScreenSetting::getDeviceNoBySN] "+e.toString()+"<2>");
			}
		}

		return iDeviceNo;
	}

	/**
	 * Largest record count among the existing files, 1 for each missing file, so with no files at
	 * all it is 1. An exception before the comparison leaves 0, which isDeviceNoProper rejects.
	 */
	private int getCurrDeviceCount()
	{
		int iDeviceCount = 0;
		try
		{
			int iDeviceCount_Wifi = 1;
			String strDefFile_Wifi = m_editDefFile_Wifi.getText().toString();
			if (CommonUtil.isFile(strDefFile_Wifi))
			{
				iDeviceCount_Wifi = m_fileSettings.getDeviceCount(strDefFile_Wifi, FileSettings.SET_TYPE_WIFI);
			}

			int iDeviceCount_Ethe = 1;
			String strDefFile_Ethernet = m_editDefFile_Ethernet.getText().toString();
			if (CommonUtil.isFile(strDefFile_Ethernet))
			{
				iDeviceCount_Ethe	= m_fileSettings.getDeviceCount(strDefFile_Ethernet	, FileSettings.SET_TYPE_ETHERNET);
			}

			int iDeviceCount_More = 1;
			String strDefFile_More = m_editDefFile_More.getText().toString();
			if (CommonUtil.isFile(strDefFile_More))
			{
				iDeviceCount_More	= m_fileSettings.getDeviceCount(strDefFile_More	, FileSettings.SET_TYPE_MORE);
			}

			if (iDeviceCount_Ethe > iDeviceCount_More) { iDeviceCount = iDeviceCount_Ethe; } else { iDeviceCount = iDeviceCount_More; }
			if (iDeviceCount_Wifi > iDeviceCount) { iDeviceCount = iDeviceCount_Wifi; }
		}
		catch (Exception e)
		{
			Log.i(TAG, "[ScreenSetting::getCurrDeviceCount] "+e.toString());
		}

		return iDeviceCount;
	}

	/**
	 * VT500 gives an empty serial, which turns off serial lookup in getDeviceNoBySN; ITG400 asks
	 * SystemLibrary and gives empty on RemoteException; other models use Build.SERIAL.
	 */
	private String getDeviceSN()
	{
		String strDeviceSN = "";

		switch (CommonUtil.getDeviceModel())
		{
			case DEVICE_MODEL_VT500:
				strDeviceSN = "";
				break;

			case DEVICE_MODEL_ITG400:
				SystemLibrary systemLibrary = null;
				try
				{
					systemLibrary = new SystemLibrary();
					strDeviceSN = systemLibrary.getCASIOSerial();
				}
				catch (RemoteException rE)
				{
					rE.printStackTrace();
					strDeviceSN = "";
				}
				break;

			default:
				strDeviceSN = Build.SERIAL;
				break;
		}

		return strDeviceSN;
	}

	/**
	 * Rejects a number above the count or below 1, or a count of 0 or less, with a toast. Example:
	 * count 10, number 11 → false.
	 */
	private boolean isDeviceNoProper()
	{
		boolean bRet = true;

		int iDeviceNo = getCurrDeviceNo();
		int iDeviceCount = getCurrDeviceCount();
		if ((iDeviceNo > iDeviceCount) || (iDeviceNo < 1) || (iDeviceCount <= 0))
		{
			bRet = false;
			Toast.makeText(m_parentActivity, getString(R.string.msg_unproper_device), Toast.LENGTH_LONG).show();
		}

		return bRet;
	}

	/**
	 * Empty paths pass; each non-empty one must name an existing file, and the More path is
	 * checked only on VT500 and ITG400. The first missing file is named in a toast and false is
	 * returned; an exception also gives false.
	 */
	private boolean isDefinitionFiles()
	{
		boolean bRet = false;
		try
		{
			String strDefFile_Wifi = m_editDefFile_Wifi.getText().toString();
			if ((strDefFile_Wifi != null) && ( ! strDefFile_Wifi.isEmpty()))
			{
				if (CommonUtil.isFile(strDefFile_Wifi) == false)
				{
					Toast.makeText(m_parentActivity, String.format("Not found \"%s\"", strDefFile_Wifi), Toast.LENGTH_LONG).show();
					return bRet;
				}
			}

			String strDefFile_Ethernet = m_editDefFile_Ethernet.getText().toString();
			if ((strDefFile_Ethernet != null) && ( ! strDefFile_Ethernet.isEmpty()))
			{
				if (CommonUtil.isFile(strDefFile_Ethernet) == false)
				{
					Toast.makeText(m_parentActivity, String.format("Not found \"%s\"", strDefFile_Ethernet), Toast.LENGTH_LONG).show();
					return bRet;
				}
			}

			switch (CommonUtil.getDeviceModel())
			{
				case DEVICE_MODEL_VT500:
				case DEVICE_MODEL_ITG400:
				    {
						String strDefFile_More = m_editDefFile_More.getText().toString();
						if ((strDefFile_More != null) && ( ! strDefFile_More.isEmpty()))
						{
							if (CommonUtil.isFile(strDefFile_More) == false)
							{
								Toast.makeText(m_parentActivity, String.format("Not found \"%s\"", strDefFile_More), Toast.LENGTH_LONG).show();
								return bRet;
							}
						}
				    }
					break;

				default:
					break;
			}

			String strDefFile_Clips = m_editDefFile_Clips.getText().toString();
			if ((strDefFile_Clips != null) && ( ! strDefFile_Clips.isEmpty()))
			{
				if (CommonUtil.isFile(strDefFile_Clips) == false)
				{
					Toast.makeText(m_parentActivity, String.format("Not found \"%s\"", strDefFile_Clips), Toast.LENGTH_LONG).show();
					return bRet;
				}
			}

			bRet = true;
		}
		catch (Exception e)
		{
			Log.i(TAG, "[ScreenSetting::isDefinitionFiles] "+e.toString());
		}

		return bRet;
	}

	private int getNetPreLen(String strIpAddr)
	{
		int iPrfLen = 0;
		if (strIpAddr == null || strIpAddr.isEmpty())
		{
			iPrfLen = -1;
		}
		else
		{
			try
			{
				int iBit;
				String strOctets[] = {"0", "0", "0", "0"};

				int iStart = 0;
				int iEnd;
				for (int iOctet = 0; iOctet < 4; iOctet++)
				{
					iEnd = strIpAddr.indexOf(".", iStart);
					if (iOctet < 3)
					{
						if (iEnd > iStart)
						{
							strOctets[iOctet] = strIpAddr.substring(iStart, iEnd);
						}
						else
						{
							return iPrfLen;
						}
	
						iStart = iEnd + 1;
					}
					else
					{
						strOctets[3] = strIpAddr.substring(iStart, strIpAddr.length());
					}
				}
	
				for (int iOctet = 0; iOctet < 4; iOctet++)
				{
					iBit = Integer.parseInt(strOctets[iOctet]);
					strOctets[iOctet] = Integer.toBinaryString(iBit).toUpperCase();
	
					for (int iBitPos = 0; iBitPos < 8; iBitPos++)
					{
						if (strOctets[iOctet].charAt(iBitPos) == '1')
						{
							iPrfLen++;
						}
						else
						{
							// Setting iOctet to 4 also ends the outer loop, so bits after the
							// first zero are not counted.
							iOctet = 4;
							break;
						}
					}
				}
			}
			catch (Exception e)
			{
				Log.i(TAG, "[ScreenSetting::getNetPreLen] "+e.toString());
			}
		}

		return iPrfLen;
	}

	/**
	 * Passes the data to the current clip adapter; false when the list has not been built yet.
	 */
	public boolean SetClipboardData(String strData)
	{
		boolean bRet = false;
		if (m_clipAdapter != null)
		{
			bRet = m_clipAdapter.SetClipboardData(strData);
		}

		return bRet;
	}

	/**
	 * Stores the given clips path without an existence check, shows it in the field and rebuilds
	 * the list from the field. Null does nothing and returns false; failures inside are swallowed
	 * and also give false.
	 */
	public boolean reloadClipsInfo(String strDefFile)
	{
		boolean bRet = false;
		if (strDefFile != null)
		{
			try
			{
				m_strDefFile_Clips = strDefFile;
				m_editDefFile_Clips.setText(m_strDefFile_Clips);
				m_editDefFile_Clips.setSelection(m_strDefFile_Clips.length());
	
				setListView();
				bRet = true;
			}
			catch (Exception e) {}
		}

		return bRet;
	}

	/**
	 * Builds the clip list from the first line of the clips file whose key column matches the
	 * current record: the number field, the ID field or this device's serial, by mode, ignoring
	 * case.
	 */
	private boolean setListView()
	{
		boolean bRet = false;

		String strSearchID;
		switch (m_iSearchMode)
		{
			case SEARCH_MODE_ID:
				strSearchID = m_editDeviceID.getText().toString();
				break;
			case SEARCH_MODE_SN:
				strSearchID = getDeviceSN();
				break;
			default:
				strSearchID = m_editDeviceNo.getText().toString();
				break;
		}

		if (m_clipItems != null)
		{
			m_clipItems.clear();
			m_clipItems = null;
		}

		m_clipItems = new ArrayList<ClipboardItem>();

		try
		{
	    	String strDefFile_Clips = m_editDefFile_Clips.getText().toString();

			File src = new File(strDefFile_Clips);
		    // A clips path that does not exist skips the read and leaves the list empty.
		    if (src.exists())
			{
				String strRecordID = "";
				String line_buffer;

			    FileInputStream ifile = new FileInputStream(strDefFile_Clips);
			    InputStreamReader isr = new InputStreamReader(ifile, SPECFILE_CODESET);
			    BufferedReader br = new BufferedReader(isr);

				while ((line_buffer = br.readLine()) != null)
				{
					// Each line is split into columns by CommonUtil.StringSplitEx; lines with
					// fewer than five columns cannot hold a title/data pair and are skipped.
					String params[] = CommonUtil.StringSplitEx(line_buffer);

					// columns: 0 = device No, 1 = device ID, 2 = serial No, then title/data pairs from 3
					if (params.length < 5) continue;

					switch (m_iSearchMode)
					{
					case SEARCH_MODE_ID:
						if (strSearchID.equalsIgnoreCase(params[1]))
						{
							strRecordID = params[1];
						}
						break;
	
					case SEARCH_MODE_SN:
						if (strSearchID.equalsIgnoreCase(params[2]))
						{
							strRecordID = params[2];
						}
						break;
	
					default:
						if (strSearchID.equalsIgnoreCase(params[0]))
						{
							strRecordID = params[0];
						}
						break;
					}
	
					// A line whose key column does not match leaves strRecordID empty and is
					// skipped.
					if (strRecordID.isEmpty()) continue;

					// Pairs start at columns 3 and 4 and step by two; a null or empty title or a
					// null value ends the list. Example: columns 1, ID01, SN01, User, abc, Pass,
					// xyz give User→abc and Pass→xyz.
					int iParamPos = 4;
					while (iParamPos < params.length)
					{
						if ((params[iParamPos - 1] == null) || (params[iParamPos] == null) || (params[iParamPos - 1].isEmpty())) break;

						Log.i("KitDevice", "[ScreenSetting::setListView] Tittle: "+params[iParamPos - 1]+", Data: "+params[iParamPos]);
						m_clipItems.add(new ClipboardItem(params[iParamPos - 1], params[iParamPos]));
						iParamPos += 2;
					}

					// Only the first matching line is used; reading stops here.
					break;
				}

				br.close();
				isr.close();
				ifile.close();
			}

			// The adapter is rebuilt on every call, even when the file is missing, so the list
			// then shows no rows.
			m_clipAdapter = new ClipboardItemAdapter(m_parentActivity, R.layout.clipboard_row, m_clipItems);
			m_clipList.setAdapter(m_clipAdapter);

			// リストの高さ再設定
	        int h = 0;
	        ViewGroup.LayoutParams p = m_clipList.getLayoutParams();  

	        for(int i = 0; i < m_clipAdapter.getCount(); i++){

	            View item = m_clipAdapter.getView(i, null, m_clipList);  
	            item.measure(0, 0);  
	            h += item.getMeasuredHeight();  
	        }  

	        // Height is the sum of the measured rows plus one divider per item, e.g. two 40px rows
	        // with 1px dividers give 82px, so the list is sized to show every row.
	        p.height = h + m_clipList.getDividerHeight() * m_clipItems.size();
	        m_clipList.setLayoutParams(p);

			bRet = true;
		}
		catch (Exception e)
		{
			Log.e("KitDevice", "[ScreenSetting::setListView] "+e.toString());
		}

	    return bRet;
	}

	/**
	 * Not an Activity: a helper that shows the current record's values in a list dialog. As an
	 * inner class it reads the enclosing fragment's m_fileSettings.
	 */
	public class SettingInfoActivity
	{
		private Context		m_context = null;

		public SettingInfoActivity(Context context)
		{
			m_context = context;
		}

		/**
		 * A section is shown when its file exists and holds at least iDeviceNo records; the array
		 * size is the sum of the section line counts, 11 for Wi-Fi, 9 for Ethernet and 17 for APN,
		 * matching the lines filled below. Values come from m_deviceProp as last read, not from a
		 * fresh read for iDeviceNo. Returns false when no section qualifies.
		 */
		public boolean showActivity(int iDeviceNo, String strDefFile_Wifi, String strDefFile_Ethernet, String strDefFile_More)
		{
			boolean bRet = false;

			try
			{
				int iItem = 0;
				int iIndex = 0;
				int iInfoCount;

				boolean bIsFile;
				boolean bIsWifi = false;
				bIsFile = CommonUtil.isFile(strDefFile_Wifi);
				iInfoCount = m_fileSettings.getDeviceCount(strDefFile_Wifi, FileSettings.SET_TYPE_WIFI);
				if ((bIsFile) && (iInfoCount >= iDeviceNo))
				{
					bIsWifi = true;
					iItem += 11;
				}

				boolean bIsEthernet = false;
				bIsFile = CommonUtil.isFile(strDefFile_Ethernet);
				iInfoCount = m_fileSettings.getDeviceCount(strDefFile_Ethernet, FileSettings.SET_TYPE_ETHERNET);
				if ((bIsFile) && (iInfoCount >= iDeviceNo))
				{
					bIsEthernet = true;
					iItem += 9;
				}

				boolean bIsMore = false;
				bIsFile = CommonUtil.isFile(strDefFile_More);
				iInfoCount = m_fileSettings.getDeviceCount(strDefFile_More, FileSettings.SET_TYPE_MORE);
				if ((bIsFile) && (iInfoCount >= iDeviceNo))
				{
					bIsMore = true;
					iItem += 17;
				}

				if (iItem == 0)
				{
					bRet = false;
				}
				else
				{
					String strItems[] = new String[iItem];

					if (bIsWifi)
					{
						strItems[iIndex] = "[Wi-Fi IP]";																					iIndex++;
						strItems[iIndex] = String.format(" SSID\t\t\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strWifiSSID);						iIndex++;
						strItems[iIndex] = String.format(" IP Address\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strWifiIpAddr);					iIndex++;
						strItems[iIndex] = String.format(" SubNetmask\t\t:  %s",		m_fileSettings.m_deviceProp.m_strWifiSubNetmask);				iIndex++;
						strItems[iIndex] = String.format(" DefaultGateway\t:  %s",		m_fileSettings.m_deviceProp.m_strWifiDefaultGateway);			iIndex++;
						strItems[iIndex] = String.format(" DNS1\t\t\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strWifiDNS1);						iIndex++;
						strItems[iIndex] = String.format(" DNS2\t\t\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strWifiDNS2);						iIndex++;
						strItems[iIndex] = String.format(" Proxy Host\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strWifiProxyHost);				iIndex++;
						strItems[iIndex] = String.format(" Proxy Port\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strWifiProxyPort);				iIndex++;
						strItems[iIndex] = String.format(" Proxy Exclusion\t:  %s",		m_fileSettings.m_deviceProp.m_strWifiProxyExclusion);			iIndex++;
						strItems[iIndex] = String.format(" NTP Server\t      \t:  %s",		m_fileSettings.m_deviceProp.m_strWifiNTPAddr);					iIndex++;
					}

					if (bIsEthernet)
					{
						strItems[iIndex] = "[Tablet IP]";																					iIndex++;
						strItems[iIndex] = String.format(" IP Address\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strIpAddr);				iIndex++;
						strItems[iIndex] = String.format(" SubNetmask\t\t:  %s",		m_fileSettings.m_deviceProp.m_strSubNetmask);			iIndex++;
						strItems[iIndex] = String.format(" DefaultGateway\t:  %s",		m_fileSettings.m_deviceProp.m_strDefaultGateway);		iIndex++;
						strItems[iIndex] = String.format(" DNS1\t\t\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strDNS1);					iIndex++;
						strItems[iIndex] = String.format(" DNS2\t\t\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strDNS2);					iIndex++;
						strItems[iIndex] = String.format(" Proxy Host\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strProxyHost);			iIndex++;
						strItems[iIndex] = String.format(" Proxy Port\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strProxyPort);			iIndex++;
						strItems[iIndex] = String.format(" Proxy Exclusion\t:  %s",		m_fileSettings.m_deviceProp.m_strProxyExclusion);		iIndex++;
					}

					if (bIsMore)
					{
						strItems[iIndex] = "[Access Point Names]";																		iIndex++;
						// The default flag and the auth type each fill one slot; auth types other
						// than the three named ones show NONE.
						if (m_fileSettings.m_deviceProp.m_iDefault == 1)
						{
						strItems[iIndex] = "Default\t\t\t\t\t: Yes";
						}
						else
						{
						strItems[iIndex] = "Default\t\t\t\t\t: No";
						}																												iIndex++;
						strItems[iIndex] = String.format(" Name\t\t\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strName);				iIndex++;
						strItems[iIndex] = String.format(" APN\t\t\t\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strApn);					iIndex++;
						strItems[iIndex] = String.format(" Proxy\t\t\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strProxy);		iIndex++;
						strItems[iIndex] = String.format(" Port\t\t\t\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strPort);			iIndex++;
						strItems[iIndex] = String.format(" Username\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strUsername);				iIndex++;
						strItems[iIndex] = String.format(" Password\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strPassword);				iIndex++;
						strItems[iIndex] = String.format(" Server\t\t\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strServer);				iIndex++;
						strItems[iIndex] = String.format(" MMSC\t\t\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strMmsc);				iIndex++;
						strItems[iIndex] = String.format(" MMS Proxy\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strMmsProxy);			iIndex++;
						strItems[iIndex] = String.format(" MMS Port\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strMmsPort);				iIndex++;
						strItems[iIndex] = String.format(" MCC\t\t\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strMCC);							iIndex++;
						strItems[iIndex] = String.format(" MNC\t\t\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strMNC);							iIndex++;
						switch (m_fileSettings.m_deviceProp.m_iAuthType)
						{
							case FileSettings.APN_AUTH_TYPE_PAP: strItems[iIndex] = " Auth Type\t\t\t:  PAP"; break;
							case FileSettings.APN_AUTH_TYPE_CHAP: strItems[iIndex] = " Auth Type\t\t\t:  CHAP"; break;
							case FileSettings.APN_AUTH_TYPE_PAP_CHAP: strItems[iIndex] = " Auth Type\t\t\t:  PAP or CHAP"; break;
							case FileSettings.APN_AUTH_TYPE_NONE: default: strItems[iIndex] = " Auth Type\t\t\t:  NONE"; break;
						}																												iIndex++;
						strItems[iIndex] = String.format(" Auth TYPE\t\t\t:  %s",		m_fileSettings.m_deviceProp.m_strApnType);								iIndex++;
						strItems[iIndex] = " APN Protocol\t\t:  IPv4";
					}

					// Tapping an item does nothing; the dialog closes with its OK button.
					new AlertDialog.Builder(m_context)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle("Setting Information")
					.setItems(strItems,
							new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					})
					.setNegativeButton(m_context.getString(R.string.btn_ok),
							new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					})
					.show();

					bRet = true;
				}
			}
			catch (Exception e)
			{
				Log.i(TAG, "[ScreenSetting::showActivity] "+e.toString());
			}

			return bRet;
		}
	}
}
