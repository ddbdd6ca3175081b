/*
 * Group-change states with explicit int codes 1 to 3; fromValue maps a code back by linear search.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKMockGroupState
{
    AddSingle(1),
    RemoveSingle(2),
    RemoveAll(3);
    private final int value;

    MTIKMockGroupState(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static MTIKMockGroupState fromValue(int mockGroupState)
    {
        for (MTIKMockGroupState e : MTIKMockGroupState.values())
        {
            if (e.getValue() == mockGroupState)
            {
                return e;
            }
        }
        // Any code outside 1 to 3, including 0, throws instead of returning a default.
        throw new IllegalArgumentException("Invalid value: " + mockGroupState);
    }
}
