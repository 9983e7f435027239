package com.android.lockscreen2345.qrscan;

import java.util.Locale;

/**
 * Turns a scanned text into the form QRResultActivity matches and shows. Line breaks become "\n",
 * and a bare address ("www.example.org") gets the "http://" that a browser needs to open it.
 * A vCard is also unfolded (a line break followed by a space or tab continues the line) and each
 * field name loses its parameters, upper-cased: "tel;type=cell:123" becomes "TEL;CELL:123" and
 * "EMAIL;TYPE=INTERNET:a@b.c" becomes "EMAIL:a@b.c", the forms the vCard patterns look for.
 */
final class ScanResultFormatter {

	private ScanResultFormatter() {
	}

	static String format(String raw) {
		String text = raw.replace("\r\n", "\n").replace('\r', '\n');
		if (text.startsWith("www.")) {
			return "http://" + text;
		}
		if (!text.startsWith("BEGIN:VCARD")) {
			return text;
		}
		text = text.replaceAll("\n[ \t]", "");

		StringBuilder builder = new StringBuilder();
		String[] lines = text.split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (i > 0) {
				builder.append('\n');
			}
			int colon = line.indexOf(':');
			if (colon < 0) {
				builder.append(line);
				continue;
			}
			String key = line.substring(0, colon);
			int semicolon = key.indexOf(';');
			String name = (semicolon < 0 ? key : key.substring(0, semicolon)).toUpperCase(Locale.US);
			String params = semicolon < 0 ? "" : key.substring(semicolon + 1).toUpperCase(Locale.US);
			// A mobile number keeps its CELL mark, which the patterns tell apart from other numbers.
			if ("TEL".equals(name) && params.contains("CELL")) {
				name = "TEL;CELL";
			}
			builder.append(name).append(line.substring(colon));
		}
		return builder.toString();
	}
}
