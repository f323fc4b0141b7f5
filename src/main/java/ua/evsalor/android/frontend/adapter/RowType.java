/*
 * Row kinds; each row's getViewType returns its constant's ordinal, so declaration order matters.
 */
package ua.evsalor.android.frontend.adapter;

public enum RowType
{
    ADD_ROW,
    BANNER_ROW,
    MY_ADD_ROW,
    MY_ADD_ACTIVATE_ROW;
	
}
