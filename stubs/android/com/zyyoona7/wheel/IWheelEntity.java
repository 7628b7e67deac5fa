// Stand-in for the zyyoona7 WheelView / PickerView 1.x, which Maven Central does not serve: only the members this app calls.
package com.zyyoona7.wheel;

/** An item that tells the wheel which text to show for it. */
public interface IWheelEntity {
    String getWheelText();
}
