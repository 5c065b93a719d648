/*
 * Holds one clipboard list entry as two mutable strings: info, shown as a label, and data, which
 * the adapter both shows and copies to the clipboard.
 */
package jp.dradania.vx.util.kitting.kitdevice.listitem;

public class ClipboardItem {

	private String m_info;
	private String m_data;


	public ClipboardItem(String info, String data) {
		this.m_info = info;
		this.m_data = data;
	}

	public String getInfo() {
		return m_info;
	}
	public void setInfo(String info) {
		this.m_info = info;
	}

	public String getData() {
		return m_data;
	}
	public void setData(String data) {
		this.m_data = data;
	}
}
