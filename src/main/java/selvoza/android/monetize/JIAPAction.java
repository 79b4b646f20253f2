/*
 * Names the request one billing activity run performs: purchase, consume, or ownership check.
 */
package selvoza.android.monetize;

enum JIAPAction {
	BUY, REMOVE, CHECK;
}
