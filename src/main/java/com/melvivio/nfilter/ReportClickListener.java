/*
 * Click handler that shows an info dialog for an NFilterSerialNum. NFilterDialogHelper builds the
 * dialog with the widget's app package and a map of the two integrity values given at construction
 * plus three fixed entries.
 */
package com.melvivio.nfilter;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ReportClickListener implements View.OnClickListener {

	public ReportClickListener(NFilterSerialNum serialNumParam, int integrityUp, int integrityDown) {
		serialNum = serialNumParam;
		integrityU = integrityUp;
		integrityD = integrityDown;
	}

	public final NFilterSerialNum serialNum;
	public final int integrityU;
	public final int integrityD;

	@Override
	public void onClick(View v) {

		NFilterDialogHelper report = new NFilterDialogHelper(serialNum, NFilterSerialNum.getAppPackage(serialNum));

		Map<String, String> procData = new HashMap<String, String>();
		// Integrity values are stored as decimal strings. HashMap keeps one value per key, so if
		// two decoded keys are equal, the later put replaces the earlier one.
		procData.put(FlagStorage.xorDecode(""), integrityU + "");
		procData.put(NFilterConfig.decode(""), integrityD + "");

		procData.put(FlagStorage.xorDecode(""), NFilterConfig.decode(""));
		procData.put(FlagStorage.xorDecode(""), NFilterConfig.decode(""));
		procData.put(FlagStorage.xorDecode(""), NFilterConfig.decode(""));

		report.showInfoDialog(procData);

	}
}
