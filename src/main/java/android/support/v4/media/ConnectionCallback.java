/*
 * Combines a callback base class with static helpers that share no state with it; the only shared
 * static state is the instant-app cache. Each instance holds a platform callback object, built
 * only on API 21 and later, plus empty hooks for subclasses to override. The static side manages a
 * one-event crash record XML at a fixed path on external storage, trims text line by line, checks
 * preconditions, and writes tagged fields into a Parcel. The Parcel writers depend on startHeader
 * and finishHeader being called in pairs around each variable-length payload, and
 * beginObjectHeader and finishObjectHeader wrap a whole object the same way. Further helpers print
 * a proto-like object as indented text by reflection and move typed values in and out of a Bundle.
 */
package android.support.v4.media;

import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.measurement.zzcf;
import com.google.android.gms.internal.measurement.ie;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Used to get notified of connection events. Override the methods of interest.
 */
@Deprecated
public class ConnectionCallback {
    /**
     * Application context that the cached instant-app answer belongs to; both fields are read and
     * written only inside the synchronized isInstantApp.
     */
    private static Context cachedAppContext;
    /**
     * Boxed so that null can mean no answer is cached yet.
     */
    private static Boolean cachedInstantAppResult;

    /**
     * Assigned only through setInternalConnectionCallback.
     */
    ConnectionCallbackInternal mConnectionCallbackInternal;
    /**
     * Final, so it is fixed when the instance is built; it is null below API 21.
     */
    final Object mConnectionCallbackObj;

    public ConnectionCallback() {
        // The stub is given this instance and the proxy wraps the stub; on older releases no
        // platform object is built at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mConnectionCallbackObj = new ConnectionCallbackProxy(new ConnectionCallbackStub(this));
        } else {
            mConnectionCallbackObj = null;
        }
    }

    /**
     * Override to handle the connection being established.
     */
    public void onConnected() {
    }


    /**
     * Empty, so a subclass only needs to override the hooks it uses.
     */
    public void onConnectionSuspended() {
    }

   
    public void onConnectionFailed() {
    }

    /**
     * Replaces any existing crash record with one holding a single event: the current time, the
     * recovery file's path, and the opened file's path, which is empty text when openedFile is
     * null. Returns true only when the file was recreated and the transform into it finished. Any
     * exception, including one from a null recoveryFile, is printed and the result is false.
     */
    public static boolean CreateCrashXml(Uri recoveryFile, Uri openedFile) {
        boolean success = false;
        try {
            File f = new File(Environment.getExternalStorageDirectory().toString() + "/OldSchool Editor/Crash.xml");
            File xmlFile = null;
            // The existing file is deleted and then created again, so the document written below
            // replaces it. If either step fails, xmlFile stays null.
            if (f.exists()) {
                if (f.delete()) {
                     if (f.createNewFile()) {
                         xmlFile = f;
                     }
                }
            } else {
                if (f.createNewFile())
                    xmlFile = f;
            }
            // The document is built even when xmlFile is null; only the final write depends on
            // having a file.
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.newDocument();
            // root element
            Element rootElement = doc.createElement("crashes");
            doc.appendChild(rootElement);
            Element event = doc.createElement("event");
            rootElement.appendChild(event);
            Element datetime = doc.createElement("datetime");
            // Text from Date.toString for the current instant, in the default time zone.
            datetime.appendChild(doc.createTextNode(Calendar.getInstance().getTime().toString()));
            event.appendChild(datetime);
            Element recoveryfile = doc.createElement("recoveryfile");
            recoveryfile.appendChild(doc.createTextNode(recoveryFile.getPath()));
            event.appendChild(recoveryfile);
            Element openedfile = doc.createElement("openedfile");
            openedfile.appendChild(doc.createTextNode(openedFile == null ? "" : openedFile.getPath()));
            event.appendChild(openedfile);


            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            // When there is no file to write, success stays false and the built document is
            // dropped.
            if (xmlFile != null) {
                StreamResult result = new StreamResult(xmlFile.getPath());
                transformer.transform(source, result);
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Returns the recovery file named in the first event of the crash record. It returns null when
     * the record is missing or cannot be parsed, or when the named file no longer exists.
     */
    private static File ReadCrashXml() {
        File recoveryFile = null;
        try {
            File f = new File(Environment.getExternalStorageDirectory().toString() + "/OldSchool Editor/Crash.xml");
            File xmlFile = null;
            if (f.exists()) {
                xmlFile = f;
            }
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // When the record does not exist, xmlFile is null and parse throws. The catch below
            // then leaves recoveryFile null.
            Document doc = dBuilder.parse(xmlFile);
            doc.getDocumentElement().normalize();
            // Only the first event is read; CreateCrashXml writes exactly one.
            Node firstEventNode = doc.getElementsByTagName("event").item(0);
            Element fileNode = (Element) firstEventNode;
            recoveryFile = new File(fileNode.getElementsByTagName("recoveryfile").item(0).getTextContent());

            // A path recorded earlier may point at a file deleted since, and that counts as having
            // nothing to recover.
            if (!recoveryFile.exists())
                recoveryFile = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return recoveryFile;
    }

    public static File getRecoveryFileIfExist()
    {
        // Each call parses the crash record again; no result is cached.
        return  ReadCrashXml();
    }

    /**
     * Uses the same delete-then-create steps as CreateCrashXml, but a failure of either step gives
     * null rather than a flag. An IOException from createNewFile propagates to the caller.
     */
    private static File getFreshCrashXmlPath() throws IOException {
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/OldSchool Editor/Crash.xml");
        if (f.exists()) {
            if (f.delete()) {
                if (f.createNewFile()) {

                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            if (f.createNewFile()) {

            } else {
                return null;
            }
        }
        return f;
    }

    /**
     * Returns the crash record only if it already exists, and never creates it.
     */
    private static File getCrashXmlPath() {
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/OldSchool Editor/Crash.xml");
        if (f.exists()) {
            return f;
        } else {
            return null;
        }
    }

    /**
     * Returns false both when the file was absent and when deletion failed. The catch covers
     * runtime exceptions that delete can raise, such as SecurityException.
     */
    public static boolean deleteCrashXML()
    {
        try
        {
            File f = new File(Environment.getExternalStorageDirectory().toString() + "/OldSchool Editor/Crash.xml");
            return f.delete();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  false;
    }




    public static int convertDpToPixel(float dp, Context context) {
        // Scales by densityDpi relative to the 160 dpi baseline and rounds to the nearest pixel.
        // For example, 10dp at 480 dpi gives 10 * 3 = 30px, and 1.5dp at 240 dpi gives 2.25, which
        // rounds to 2.
        float density = context.getResources().getDisplayMetrics().densityDpi;
        float px = dp * (density / 160f);
        return Math.round(px);
    }

    /**
     * Strips leading whitespace from each line and keeps the line breaks. For "  a\n\tb\n\n",
     * split gives ["  a", "\tb"], the loop builds "a\nb", and the tail loop adds the two trailing
     * breaks back, giving "a\nb\n\n".
     */
    public static String performLeftTrim(String text) {
        String[] lines = text.split("\n");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            int start_index = 0;
            // Counts whitespace characters from the left. A line made only of whitespace ends with
            // start_index equal to its length, so it becomes an empty line.
            for (int j = 0; j < lines[i].length(); j++) {
                if (Character.isWhitespace(lines[i].charAt(j))) {
                    start_index++;
                } else {
                    break;
                }
            }
            String temp = lines[i].substring(start_index);
            result.append(temp);
            if (i != lines.length - 1)
                result.append("\n");
        }
        // split() drops trailing empty lines, so restore the trailing line breaks
        if (text.endsWith("\n")) {
            // Appends one newline for each newline at the end of text. Text made only of newlines,
            // such as "\n\n", splits into no pieces and comes back unchanged.
            for (int i = text.length() - 1; i >= 0; i--) {
                if (text.charAt(i) == '\n') {
                    result.append("\n");
                } else {
                    break;
                }
            }
        }

        return result.toString();
    }

    /**
     * Works like performLeftTrim but removes whitespace at the end of each line. For "a \r\nb\t"
     * the result is "a\nb", because a carriage return before a newline counts as whitespace.
     */
    public static String performRightTrim(String text) {
        String[] lines = text.split("\n");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            int end_index = lines[i].length();
            // Walks back from the last character. end_index stops just past the last
            // non-whitespace character, or at 0 for a blank line.
            for (int j = lines[i].length() - 1; j >= 0; j--) {
                if (Character.isWhitespace(lines[i].charAt(j))) {
                    end_index--;
                } else {
                    break;
                }
            }
            String temp = lines[i].substring(0, end_index);
            result.append(temp);
            if (i != lines.length - 1)
                result.append("\n");
        }
        if (text.endsWith("\n")) {
            for (int i = text.length() - 1; i >= 0; i--) {
                if (text.charAt(i) == '\n') {
                    result.append("\n");
                } else {
                    break;
                }
            }
        }
        return result.toString();
    }

    public static String performLeftRightTrim(String text) {
        String[] lines = text.split("\n");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            // String.trim removes characters at or below U+0020, which is not the same set as
            // Character.isWhitespace used by the one-sided trims. For example, a leading em space
            // (U+2003) is removed by performLeftTrim but kept here.
            String temp = lines[i].trim();
            result.append(temp);

            if (i != lines.length - 1)
                result.append("\n");
        }
        if (text.endsWith("\n")) {
            for (int i = text.length() - 1; i >= 0; i--) {
                if (text.charAt(i) == '\n') {
                    result.append("\n");
                } else {
                    break;
                }
            }
        }

        return result.toString();
    }

    @NonNull
    public static String getStatusCodeString(int statusCode) {
        // Unlisted codes, including 1, 9, 11 and 12, fall to the default branch. For example, 9
        // gives "unknown status code: 9".
        switch (statusCode) {
            default:
                StringBuilder stringBuilder = new StringBuilder(32);
                stringBuilder.append("unknown status code: ").append(statusCode);
                return stringBuilder.toString();
            case -1:
                return "SUCCESS_CACHE";
            case 18:
                return "DEAD_CLIENT";
            case 17:
                return "API_NOT_CONNECTED";
            case 16:
                return "CANCELED";
            case 15:
                return "TIMEOUT";
            case 14:
                return "INTERRUPTED";
            case 13:
                return "ERROR";
            case 10:
                return "DEVELOPER_ERROR";
            case 8:
                return "INTERNAL_ERROR";
            case 7:
                return "NETWORK_ERROR";
            case 6:
                return "RESOLUTION_REQUIRED";
            case 5:
                return "INVALID_ACCOUNT";
            case 4:
                return "SIGN_IN_REQUIRED";
            case 3:
                return "SERVICE_DISABLED";
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 0:
                return "SUCCESS";
        }
    }

    @NonNull
    public static Object checkNotNull(Object reference) {
        // Returns its argument so the check can sit inside an expression. The return type is
        // Object, so callers cast the result back.
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static String checkNotEmpty(String string) {
        // TextUtils.isEmpty is true for both null and length 0, so both throw; a string of spaces
        // passes.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    public static String checkNotEmpty(String string, Object errorMessage) {
        if (TextUtils.isEmpty(string)) {
            // The message object becomes text only when the check fails, through String.valueOf,
            // which turns a null message into "null".
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return string;
    }

    @NonNull
    public static Object checkNotNull(Object object, Object errorMessage) {
        if (object == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return object;
    }

    public static int checkNotZero(int value) {
        if (value == 0) {
            throw new IllegalArgumentException("Given Integer is zero");
        }
        return value;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkMainThread(String errorMessage) {
        // isMainThread compares loopers, so a thread with no looper never counts as the main
        // thread.
        if (!isMainThread()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void checkNotMainThread() {
        checkNotMainThread("Must not be called on the main application thread");
    }

    public static void checkNotMainThread(String errorMessage) {
        if (isMainThread()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void checkHandlerThread(Handler handler) {
        // Passes only on the thread that runs the handler's looper. A thread with no looper always
        // fails, because myLooper returns null there.
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Must be called on the handler thread");
        }
    }

    private static void checkHandlerThread(Handler handler, String errorMessage) {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    // Field header: id in the low 16 bits, size in the high 16 bits, or 0xFFFF and a separate size int
    private static void writeHeader(Parcel parcel, int id, int size) {
        // The id must fit in 16 bits, because it is ORed into the low half without masking. For id
        // 2 and size 4, the single int is 4 << 16 | 2 = 0x00040002; a size of 65535 or more uses
        // the two-int form instead.
        if (size >= 65535) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
            return;
        }
        parcel.writeInt(size << 16 | id);
    }

    // Writes a header with a size placeholder and returns the position where the payload starts
    private static int startHeader(Parcel parcel, int id) {
        // Always uses the long form, because the payload size is not known yet. The zero written
        // after the marker is the placeholder that finishHeader overwrites.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    // Fills in the size placeholder written by startHeader
    private static void finishHeader(Parcel parcel, int start) {
        // start - 4 is the placeholder int written by startHeader. The recorded size does not
        // include the header: a payload from position 8 to 28 records 20. The position is then
        // moved back to end so later writes append.
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static int beginObjectHeader(Parcel parcel) {
        // The fixed id 20293 tags the object header. The caller must pass the returned position to
        // finishObjectHeader after writing every field.
        return startHeader(parcel, 20293);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishHeader(parcel, start);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        // Fixed-size fields use the short header; a boolean takes one int, either 1 or 0.
        writeHeader(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeBooleanObject(Parcel parcel, int id, Boolean value, boolean writeNull) {
        // A null value writes nothing, so the field is simply absent from the parcel.
        if (value == null)
            return;
        writeHeader(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        // Longs and doubles declare a size of 8 bytes to match writeLong and writeDouble.
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void writeLongObject(Parcel parcel, int id, Long value, boolean writeNull) {
        if (value == null) return;
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void writeFloatObject(Parcel parcel, int id, Float value, boolean writeNull) {
        if (value == null) return;
        writeHeader(parcel, id, 4);
        parcel.writeFloat(value);
    }


    public static void writeDoubleObject(Parcel parcel, int id, Double value, boolean writeNull) {
        if (value == null) return;
        writeHeader(parcel, id, 8);
        parcel.writeDouble(value);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) return;
        // Wrapping the write in startHeader and finishHeader makes the header record the exact
        // byte count that writeString produced.
        int start = startHeader(parcel, id);
        parcel.writeString(value);
        finishHeader(parcel, start);
    }

    public static void writeIBinder(Parcel parcel, int id, IBinder value, boolean writeNull) {
        if (value == null) return;
        int start = startHeader(parcel, id);
        parcel.writeStrongBinder(value);
        finishHeader(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) return;
        int start = startHeader(parcel, id);
        // flags goes unchanged to the value's own writeToParcel.
        value.writeToParcel(parcel, flags);
        finishHeader(parcel, start);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
        if (value == null) return;
        int start = startHeader(parcel, id);
        parcel.writeBundle(value);
        finishHeader(parcel, start);
    }

    public static void writeStringArray(Parcel parcel, int id, String[] values, boolean writeNull) {
        if (values == null) return;
        int start = startHeader(parcel, id);
        parcel.writeStringArray(values);
        finishHeader(parcel, start);
    }

    /**
     * The payload is the element count, followed by one entry per element: a lone 0 for a null
     * element, or a size-prefixed parcelable from writeNestedParcelable. For example, [p, null]
     * writes 2, then p's size and bytes, then 0.
     */
    public static void writeTypedArray(Parcel parcel, int id, Parcelable[] values, int flags, boolean writeNull) {
        if (values == null) {
            return;
        }
        int start = startHeader(parcel, id);
        int length = values.length;
        parcel.writeInt(length);
        for (int j = 0; j < length; j++) {
            Parcelable parcelable = values[j];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeNestedParcelable(parcel, parcelable, flags);
            }
        }
        finishHeader(parcel, start);
    }

    /**
     * Uses the same layout as writeTypedArray, but every element is written with flags 0. Each
     * element must be a Parcelable, or the cast throws ClassCastException.
     */
    public static void writeTypedList(Parcel parcel, int id, List values, boolean writeNull) {
        if (values == null) return;
        int start = startHeader(parcel, id);
        int size = values.size();
        parcel.writeInt(size);
        for (int j = 0; j < size; j++) {
            Parcelable parcelable = (Parcelable) values.get(j);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeNestedParcelable(parcel, parcelable, 0);
            }
        }
        finishHeader(parcel, start);
    }

    // Writes a presence flag, then the parcelable, and replaces the flag with the written size
    private static void writeNestedParcelable(Parcel parcel, Parcelable parcelable, int flags) {
        int flagPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int start = parcel.dataPosition();
        parcelable.writeToParcel(parcel, flags);
        int end = parcel.dataPosition();
        // Going back to flagPosition overwrites the placeholder 1 with the byte count, and the
        // position then returns to end for the next element.
        parcel.setDataPosition(flagPosition);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /**
     * Scans linearly, comparing each element with Objects.equal. A null array is treated as empty
     * and gives false. index is set to -1 only when the scan runs past the end.
     */
    public static boolean contains(Object[] array, Object value) {
        int length;
        if (array != null) {
            length = array.length;
        } else {
            length = 0;
        }
        int index = 0;
        while (true) {
            if (index < length) {
                if (com.google.android.gms.common.internal.Objects.equal(array[index], value)) {
                    break;
                }
                index++;
                continue;
            }
            index = -1;
            break;
        }
        return (index >= 0);
    }

    /**
     * Keeps, in their original order, the elements of array that are not found in values, then
     * trims the result to the kept count. For example, removeAll([a, b, a, c], a) gives [b, c].
     * The new array's element type comes from the runtime type of values, not from array.
     */
    public static Object[] removeAll(Object[] array, Object... values) {
        if (array == null)  return null;
        // Allocated at full length, because at most every element is kept.
        Object[] kept = (Object[]) Array.newInstance(values.getClass().getComponentType(), array.length);
        int count = 0;
        for (Object object : array) {
            if (!contains(values, object)) {
                kept[count++] = object;
            }
        }
        if (kept == null)
            return null;
        // A copy is made only when at least one element was removed.
        if (count != kept.length)
            return Arrays.copyOf(kept, count);
        return kept;
    }

    @Deprecated
    private static List listOf() {
        return Collections.emptyList();
    }

    @Deprecated
    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    @Deprecated
    public static List listOf(Object... elements) {
        // Arrays.asList wraps the varargs array without copying it, so later changes to an array
        // passed in directly show through this read-only view.
        return Collections.unmodifiableList(Arrays.asList(elements));
    }

    public static void closeQuietly(Closeable closeable) {
        // A null closeable is ignored and an IOException from close is swallowed; other exceptions
        // still propagate.
        if (closeable != null)
            try {
                closeable.close();
                return;
            } catch (IOException iOException) {
                return;
            }
    }


    public static synchronized boolean isInstantApp(Context context) {
        // The answer is cached per application context. Another call with the same application
        // context returns the stored answer, while a different one recomputes it and replaces both
        // fields; synchronized keeps the pair consistent across threads.
        Context applicationContext = context.getApplicationContext();
        if (cachedAppContext != null && cachedInstantAppResult != null && cachedAppContext == applicationContext)
            return cachedInstantAppResult;
        // Cleared first so that an exception below cannot leave an old answer paired with a new
        // context.
        cachedInstantAppResult = null;
        // On O and later the package manager gives the answer directly. On earlier releases,
        // finding the instant-apps runtime class in the caller's class loader counts as true.
        if (com.google.android.gms.common.util.PlatformVersion.isAtLeastO()) {
            cachedInstantAppResult = applicationContext.getPackageManager().isInstantApp();
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantAppResult = true;
            } catch (ClassNotFoundException e) {
                cachedInstantAppResult = false;
            }
        }
        cachedAppContext = applicationContext;
        return cachedInstantAppResult;
    }

    public static boolean isMainThread() {
        // On a thread with no looper, myLooper is null, so such a thread is never the main one.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    // Retries with the caller's identity cleared if the first attempt is denied
    public static Object runWithCallingIdentity(zzcf operation) {
        try {
            return operation.zza();
        } catch (SecurityException securityException) {
            // A SecurityException from the retry propagates. The finally block restores the
            // caller's identity whether the retry returns or throws, so the binder thread does not
            // keep running as this process.
            long identity = Binder.clearCallingIdentity();
            try {
                return operation.zza();
            } finally {
                Binder.restoreCallingIdentity(identity);
            }
        }
    }

    public static Uri buildPhenotypeUri(String packageName) {
        // Uri.encode percent-encodes the package name, so characters such as '/' stay inside one
        // path segment.
        return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(packageName));
    }


    @Nullable
    public static String findMappedValue(String key, String[] keys, String[] values) {
        checkNotNull(keys);
        checkNotNull(values);
        int count = Math.min(keys.length, values.length);
        for (int j = 0; j < count; j++) {
            String candidate = keys[j];
            if ((key == null && candidate == null) || (key != null && key.equals(candidate))) {
                return values[j];
            }
        }
        return null;
    }

    /**
     * Generates a 2048-bit RSA key pair. The checked NoSuchAlgorithmException is rethrown as an
     * AssertionError, so a missing RSA provider is treated as impossible.
     */
    public static KeyPair generateRsaKeyPair() {
        KeyPairGenerator keyPairGenerator = null;
        try {
            keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(2048);
            return keyPairGenerator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * getProtoDebugString
     */
    public static String getProtoDebugString(ie proto) {
        StringBuffer result = new StringBuffer();
        try
        {
            // Starts with no field name, so the top-level message prints its fields without an
            // enclosing name block. A reflection failure returns an error string in place of the
            // partial dump.
            appendProtoField(null, proto, new StringBuffer(), result);
        }
        catch (IllegalAccessException e)
        {
            return "Error printing proto: " + e.getMessage();
        } catch (InvocationTargetException e)
        {
            return "Error printing proto: " + e.getMessage();
        }
        return result.toString();
    }

    /**
     * Null values print nothing. A proto value prints as "name <", then its fields one indent
     * deeper, then ">". Any other value prints as "name: value" on a single line.
     */
    private static void appendProtoField(String fieldName, Object val,
                                         StringBuffer indentBuf, StringBuffer result)
            throws IllegalAccessException, InvocationTargetException {
        if (val == null) {
            return;
        }

        // Recursively print nested fields (e.g. nested protos)
        if (val instanceof ie) {
            // The saved length lets the indent be restored exactly after the nested block, however
            // deep the recursion went.
            int originalIndentBufLength = indentBuf.length();
            if (fieldName != null) {
                result.append(indentBuf).append(toSnakeCase(fieldName)).append(" <\n");
                indentBuf.append("  ");
            }

            Class<?> protoClass = val.getClass(); // Iterate over the public instance fields
            // getFields returns public fields, including inherited ones. Static fields,
            // cachedSize, and names that start or end with an underscore are skipped.
            for (Field field : protoClass.getFields()) {
                int modifiers = field.getModifiers();
                String name = field.getName();
                if ("cachedSize".equals(name)) {
                    continue;
                }
                if ((modifiers & Modifier.PUBLIC) != Modifier.PUBLIC) {
                    continue;
                }
                if ((modifiers & Modifier.STATIC) == Modifier.STATIC) {
                    continue;
                }
                if (name.startsWith("_") || name.endsWith("_")) {
                    continue;
                }

                Class<?> fieldType = field.getType();
                Object value = field.get(val);
                // Each element of a repeated field prints as a separate entry under the same name.
                // Byte arrays are kept whole and printed as one escaped string.
                if (fieldType.isArray() && fieldType.getComponentType() != byte.class) {
                    int len = value == null ? 0 : Array.getLength(value);
                    for (int i = 0; i < len; i++) {
                        appendProtoField(name, Array.get(value, i), indentBuf, result);
                    }
                } else {
                    appendProtoField(name, value, indentBuf, result);
                }
            }

            // This second pass covers properties exposed through accessors: for each setX, if hasX
            // exists and returns true, the result of getX prints under the name X. getMethods
            // returns methods in no fixed order, so these entries may appear in any order.
            Method[] methods = protoClass.getMethods();
            for (Method method : methods) 
            {
                String methodName = method.getName();
                if (!methodName.startsWith("set"))
                {
                    continue;
                }

                String subfieldName = methodName.substring(3);
                Method hasMethod;
                try {
                    hasMethod = protoClass.getMethod("has" + subfieldName);
                } catch (NoSuchMethodException noSuchMethodException) {
                    continue;
                }

                if ((boolean) hasMethod.invoke(val)) 
                {
                    Method getMethod;
                    try
                    {
                        getMethod = protoClass.getMethod("get" + subfieldName);
                    } 
                    catch (NoSuchMethodException noSuchMethodException) {
                        continue;
                    }
                    appendProtoField(subfieldName, getMethod.invoke(val), indentBuf, result);
                }
            }

            if (fieldName != null) 
            {
                indentBuf.setLength(originalIndentBufLength);
                result.append(indentBuf).append(">\n");
            }
            return;
        }

        // Non-nested fields
        fieldName = toSnakeCase(fieldName);
        result.append(indentBuf).append(fieldName).append(": ");

        if (val instanceof String)
        {
            // Truncate long strings
            String s = (String) val;
            // Strings that start with "http" are never shortened. Other strings longer than 200
            // characters keep their first 200 characters followed by "[...]".
            if (!s.startsWith("http"))
            {
                if (s.length() > 200) 
                {
                    s = s.substring(0, 200) + "[...]";
                }
            }
            
            final int length = s.length();
            StringBuilder cleaned = new StringBuilder(length);
            for (int i = 0; i < length; i++) 
            {
                char ch = s.charAt(i);
                if (ch >= ' ' && ch <= '~' && ch != '"' && ch != '\'')
                {
                    cleaned.append(ch);
                } 
                else 
                {
                    cleaned.append(String.format("\\u%04x", (int) ch));
                }
            }
            s = cleaned.toString();
            result.append("\"").append(s).append("\"");
        }
        else if (val instanceof byte[]) 
        {
            byte[] value = (byte[]) val;
            if (value == null) 
            {
                result.append("\"\"");
            } 
            else 
            {
                result.append('"');
                for (int i = 0; i < value.length; i++) 
                {
                    // Masking turns the signed byte into a value from 0 to 255. Backslash and
                    // double quote get a leading backslash, printable ASCII is kept, and every
                    // other byte prints as three octal digits; for example, byte 10 prints as
                    // \012.
                    int intVal = 0xFF & value[i];
                    if (intVal == '\\' || intVal == '"') 
                    {
                        result.append('\\').append((char) intVal);
                    } 
                    else if (intVal >= ' ' && intVal < 0x7F) 
                    {
                        result.append((char) intVal);
                    } 
                    else 
                    {
                        result.append(String.format("\\%03o", intVal));
                    }
                }
                result.append('"');
            }
        } 
        else 
        {
            // Any other value prints through its toString, as numbers and booleans do.
            result.append(val);
        }
        result.append("\n");
    }

    /**
     * Lowercases the first character and puts an underscore before each later uppercase letter.
     * "UserId" gives "user_id" and "URL" gives "u_r_l".
     */
    private static String toSnakeCase(String str) 
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++)
        {
            char ch = str.charAt(i);
            if (i == 0) 
            {
                sb.append(Character.toLowerCase(ch));
            } 
	        else if (Character.isUpperCase(ch)) 
            {
                sb.append('_').append(Character.toLowerCase(ch));
            } 
            else
            {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public static void putBundleValue(Bundle bundle, Object value)
    {
        // Always stores under the key "value". Double and Long keep their types; anything else is
        // stored as its toString, so an Integer 5 becomes the string "5". A null value throws
        // NullPointerException at toString.
        if (value instanceof Double)
        {
            bundle.putDouble("value", (Double) value);
        }
        else if (value instanceof Long)
        {
            bundle.putLong("value", (Long) value);
        }
        else
        {
            bundle.putString("value", value.toString());
        }
    }

    public static Object getBundleValue(Bundle bundle, String key, Class type, Object defaultValue)
    {
        // A missing key or a null entry returns defaultValue. Otherwise the stored object must be
        // an instance of type: asking for Long.class when a Double was stored throws
        // IllegalStateException naming the key and both types.
        Object value = bundle.get(key);
        if (value == null) 
        {
            return defaultValue;
        }
        if (!type.isAssignableFrom(value.getClass())) 
        {
            throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, type.getCanonicalName(), value.getClass().getCanonicalName()));
        }
        return value;
    }

    void setInternalConnectionCallback(ConnectionCallbackInternal callbacks)
    {
        // Replaces any internal callback set earlier.
        mConnectionCallbackInternal = callbacks;
    }
}
