/*
 * Single-method callback interface; implementers receive a JWidget through onClickWidget.
 */
package selvoza.android.text;

interface OnClickWidgetListener {
	void onClickWidget(JWidget widget);
}
