/*
 * Holds one list row shown by FilesItemAdapter: an icon resource, three text fields (action,
 * target, output) and a selection flag bound to a checkbox.
 */
package jp.dradania.vx.util.kitting.kitdevice.listitem;

public class FilesItem {


	private int m_iconResource;
	/**
	 * Copy of the icon given to the constructor; restoreIconAll writes it back into m_iconResource
	 * after setIconAll has replaced the shown icon.
	 */
	private int m_iconSave;
	private String m_action;
	private String m_target;
	private String m_output;
	/**
	 * Boxed, so it can hold null, but the adapter unboxes it when it binds the checkbox and counts
	 * selections, so it must stay non-null.
	 */
	private Boolean m_select;


	public FilesItem(
			int iconResource,
			String action,
			String target,
			String output,
			Boolean select) {

			this.m_iconResource = iconResource;
			this.m_iconSave = iconResource;
			this.m_action = action;
			this.m_target = target;
			this.m_output = output;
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

	public String getAction() {
		return m_action;
		}
	public void setAction(String action) {
		this.m_action = action;
		}

	public String getTarget() {
		return m_target;
		}
	public void setTarget(String target) {
		this.m_target = target;
		}
	
	public String getOutput() {
		return m_output;
		}
	public void setOutput(String output) {
		this.m_output = output;
		}

	public Boolean getSelect() {
		return m_select;
		}
	public void setSelect(Boolean select) {
		this.m_select = select;
		}
	}
