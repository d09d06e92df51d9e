/*
 * Stateless static helpers for the drawing and UI code: arithmetic shortcuts, string assembly onto
 * a caller's StringBuilder, resource and preference access, date formatting and small canvas and
 * matrix steps. Builder helpers append in argument order, and where they return a String it is the
 * builder's whole contents, not just the appended part. No helper keeps state between calls.
 */
package app.util.format;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;

import app.device.profile.FrameFilter;
import app.device.profile.PreferenceStore;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {

	public static int loadScaledInt(int value, int divisor, int offset,
			PreferenceStore store, String key) {
		// Integer division truncates before the offset is added: value 250, divisor 100 and offset
		// 1 give a default of 3, which is returned only when the key is absent from the store's
		// prefs.
		int index = value / divisor + offset;
		return store.prefs.getInt(key, index);
	}

	public static float scaleOffset(float value, float factor, float divisor,
			float offset) {
		// The multiply happens before the divide, for example 5 * 3 / 2 + 1 = 8.5.
		return value * factor / divisor + offset;
	}

	public static float scaleProduct(float a, float b, float c, float d,
			float e, float offset) {
		return a * b * c * d * e + offset;
	}

	public static int scaleOffsetInt(int value, int base, int factor,
			int offset) {
		// For example, value 7, base 2, factor 3 and offset 1 give (7 - 2) * 3 + 1 = 16.
		return (value - base) * factor + offset;
	}

	public static long currentTimeMillis() {
		return new Date().getTime();
	}

	public static Paint drawBitmapPaint(Canvas canvas, Bitmap bitmap,
			float left, float top, Paint paint) {
		canvas.drawBitmap(bitmap, left, top, paint);
		// The returned Paint is freshly created and unrelated to the one used for drawing, so
		// callers style it separately.
		return new Paint();
	}

	public static FrameFilter newMeasureScale(int a, int b, float c, float d,
			float[] arr) {
		FrameFilter filter = new FrameFilter();
		filter.resetStandard(a, b, c, d, arr);
		return filter;
	}

	public static String appendResourceString(Context context, int resId,
			StringBuilder builder, String suffix, String suffix2) {
		Resources res = context.getResources();
		String local = res.getString(resId);
		builder.append(local);
		builder.append(suffix);
		builder.append(suffix2);
		return builder.toString();
	}

	public static String concatInt(String s, int value) {
		return s + value;
	}

	public static String appendSubstring(String str, int start, StringBuilder builder) {
		String sub = str.substring(start);
		return builder.append(sub).toString();
	}

	public static String concatFragment(String str, Fragment fragment,
								  String suffix) {
		return str + fragment + suffix;
	}

	public static String concat(String str, String other) {
		return str + other;
	}

	public static String concat(String str, int value) {
		return concatInt(str, value);
	}

	public static String appendSubstringTo(String text, String target, 
									int startIndex, StringBuilder builder, String suffix) {
		int idx = text.indexOf(target);
		// Takes the text from startIndex up to the first occurrence of target, so "abc.def" with
		// "." from 0 appends "abc"; if target is absent, indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		String sub = text.substring(startIndex, idx);
		builder.append(sub);
		builder.append(suffix);
		return builder.toString();
	}

	public static String concat3(String a, String b, String c) {
		return a + b + c;
	}

	public static String formatDate(String pattern, Date date) {
		// SimpleDateFormat uses the default locale, so month and day names follow the device
		// language.
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		String result = formatter.format(date);
		return result;
	}
	
	public static String appendAll3(StringBuilder builder, String a, 
									String b, String c) {
		builder.append(a);
		builder.append(b);
		builder.append(c);
		return builder.toString();
	}

	public static String appendFormatted(DecimalFormat format, double value,
						   StringBuilder builder, String suffix) {
		// The returned string is everything in the builder, so a builder holding "Length: " with
		// 3.5, pattern "##0.00" and suffix "mm" returns "Length: 3.50mm".
		String formatted = format.format(value);
		builder.append(formatted);
		builder.append(suffix);
		return builder.toString();
	}

	public static StringBuilder newBuilder(String prefix) {
		return new StringBuilder().append(prefix);
	}
	
	public static DecimalFormat setTextSizeAndFormat(Paint paint, float textSize,
					String pattern) {
		// Only the text size changes on the paint; the format is returned for the caller to apply.
		paint.setTextSize(textSize);
		DecimalFormat fmt = new DecimalFormat(pattern);
		return fmt;
	}
	
	public static Date dateFromMillis(long millis) {
		Date date = new Date();
		date.setTime(millis);
		return date;
	}
	
	public static void drawTextAt(float a, float b, float c, Canvas canvas,
								String text, float x, Paint paint) {
		// The baseline y is a * b + c, for example 2 * 10 + 5 = 25, while x is passed through
		// unchanged.
		float y = a * b + c;
		canvas.drawText(text, x, y, paint);
	}
	
	public static void setMatrixScale(float w, float h, float c,
								Matrix matrix, float v) {
		// The x scale is v as given and the y scale is w / h / c: with w 64, h 128 and c 2 it is
		// 0.25.
		float scaleY = w / h / c;
		matrix.setScale(v, scaleY);
	}
	
	public static void appendResource(Context context, int resId,
							   StringBuilder builder, String suffix) {
		String val = context.getResources().getString(resId);
		builder.append(val);
		builder.append(suffix);
	}
	
	public static void savePreference(SharedPreferences prefs, String key,
							   String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously, and its success flag is ignored.
		editor.commit();
	}
	
	public static void appendRange(String str, int start, int end,
							   StringBuilder builder, String suffix) {
		String sub = str.substring(start, end);
		builder.append(sub);
		builder.append(suffix);
	}
	
	public static void setTextFloat(StringBuilder builder, float value, TextView textView) {
		// The builder keeps the appended value, so reusing it across calls accumulates text.
		builder.append(value);
		textView.setText(builder.toString());
	}
	
	public static void setTextInt(StringBuilder builder, int value, TextView textView) {
		builder.append(value);
		textView.setText(builder.toString());
	}

	public static boolean isCompatible2(Allocation target, Element elementType) {
		// Compares the element of the allocation's Type against the given element.
		Element current = target.getType().getElement();
		return current.isCompatible(elementType);
	}

	public static String appendResourceAndReturn(Context context, int resId,
					StringBuilder builder, String suffix) {
		// Works like appendResource but also returns the builder's full contents.
		String val = context.getResources().getString(resId);
		builder.append(val);
		builder.append(suffix);
		return builder.toString();
	}

}
