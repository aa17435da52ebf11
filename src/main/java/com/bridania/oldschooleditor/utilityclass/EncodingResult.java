/*
 * Holds one candidate charset name with its detection confidence and ASCII flag.
 */
package com.bridania.oldschooleditor.utilityclass;

final class EncodingResult {

	String charsetName;
	float confidence;
	boolean ascii;

	public EncodingResult(String charsetName) {
		this.charsetName = charsetName;
	}
}
