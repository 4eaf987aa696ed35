/*
 * Holds one menu entry: the id, name, icon and background colour copied from its JSON item, plus
 * the JSON node itself, which is what a click returns to the script.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012Menu;

import z012lib.z012Core.z012ConfigData.z012JsonNode;

class z012PopupMenuItem {
	private String name;
	private String id;
	private String icon;
	private String backgroundcolor;
	private z012JsonNode item;

	public String getBackgroundcolor() {
		return backgroundcolor;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public z012JsonNode getItem() {
		return item;
	}

	public String getName() {
		return name;
	}

	public void setBackgroundcolor(String backgroundcolor) {
		this.backgroundcolor = backgroundcolor;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItem(z012JsonNode item) {
		this.item = item;
	}

	public void setName(String name) {
		this.name = name;
	}
}
