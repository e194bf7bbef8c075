package com;

/**
 * A picker that shows a list of rows and reports the one chosen.
 */
public interface WheelPicker {

    void setOnItemSelectedListener(ItemSelectListener listener);

    /**
     * Selects the row at position and reports it through the listener.
     */
    void setSelectItem(int position);

    interface ItemSelectListener {
        /**
         * WheelView reports the zero-based adapter index of the centred row.
         */
        void onItemSelected(int position);
    }
}
