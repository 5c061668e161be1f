/*
 * Maps SwitchTarget ordinals to switch case numbers: FIRST to 1, SECOND to 2, and any other
 * constant to 0.
 */
package com.melvivio.nfilter;

/**
 * SwitchTarget 열거형의 switch 분기용 매핑 테이블.
 */
public class EnumSwitchMap {
	public static final int[] SWITCH_TARGET_CASES = new int[SwitchTarget.values().length];

	static {
		// Catching NoSuchFieldError leaves that slot at 0 instead of failing class loading.
		try {
			SWITCH_TARGET_CASES[SwitchTarget.FIRST.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			SWITCH_TARGET_CASES[SwitchTarget.SECOND.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
