/*
 * Holds one list row for InstallItemAdapter: an icon resource, a file name, a file time string and
 * a selection flag bound to a checkbox.
 */
package jp.dradania.vx.util.kitting.kitdevice.listitem;

public class InstallItem {


	private int m_iconResource;
	/**
	 * Icon given to the constructor, kept so that restoreIconAll can undo setIconAll.
	 */
	private int m_iconSave;
	private String m_filename;
	private String m_filetime;
	/**
	 * Boxed, but the adapter unboxes it, so it must not be null.
	 */
	private Boolean m_select;


	public InstallItem(
			int iconResource,
			String filename,
			String filetime,
			Boolean select) {

			this.m_iconResource = iconResource;
			this.m_iconSave = iconResource;
			this.m_filename = filename;
			this.m_filetime = filetime;
			this.m_select = select;
			}


	public int getIconResource() {
		return m_iconResource;
		}
	public void setIconResource(int iconResource) {
		this.m_iconResource = iconResource;
		}

	public int getIconSave() {
		return m_iconSave;
		}
	public void setIconSave(int iconSave) {
		this.m_iconSave = iconSave;
		}

	public String getFileName() {
		return m_filename;
		}
	public void setFileName(String filename) {
		this.m_filename = filename;
		}

	public String getFileTime() {
		return m_filetime;
		}
	public void setFileTime(String filetime) {
		this.m_filetime = filetime;
		}

	public Boolean getSelect() {
		return m_select;
		}
	public void setSelect(Boolean select) {
		this.m_select = select;
		}
	}
