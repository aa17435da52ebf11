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

import com.google.android.gms.internal.measurement.cg;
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
public class b {
    private static Context cachedAppContext;
    private static Boolean cachedInstantAppResult;

    c mConnectionCallbackInternal;
    final Object mConnectionCallbackObj;

    public b() {
        if (Build.VERSION.SDK_INT >= 21) {
            mConnectionCallbackObj = new z(new d(this));
        } else {
            mConnectionCallbackObj = null;
        }
    }

    /**
     * Override to handle the connection being established.
     */
    public void onConnected() {
    }


    public void onConnectionSuspended() {
    }

   
    public void onConnectionFailed() {
    }

    public static boolean CreateCrashXml(Uri oldschoolXMLFile, Uri openedFile) {
        boolean success = false;
        try {
            File f = new File(Environment.getExternalStorageDirectory().toString() + "/OldSchool Editor/Crash.xml");
            File xmlFile = null;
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
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.newDocument();
            // root element
            Element rootElement = doc.createElement("crashes");
            doc.appendChild(rootElement);
            Element event = doc.createElement("event");
            rootElement.appendChild(event);
            Element datetime = doc.createElement("datetime");
            datetime.appendChild(doc.createTextNode(Calendar.getInstance().getTime().toString()));
            event.appendChild(datetime);
            Element recoveryfile = doc.createElement("recoveryfile");
            recoveryfile.appendChild(doc.createTextNode(oldschoolXMLFile.getPath()));
            event.appendChild(recoveryfile);
            Element openedfile = doc.createElement("openedfile");
            openedfile.appendChild(doc.createTextNode(openedFile == null ? "" : openedFile.getPath()));
            event.appendChild(openedfile);


            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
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

    private static File ReadCrashXml() {
        File recovery_file = null;
        try {
            File f = new File(Environment.getExternalStorageDirectory().toString() + "/OldSchool Editor/Crash.xml");
            File xmlFile = null;
            if (f.exists()) {
                xmlFile = f;
            }
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(xmlFile);
            doc.getDocumentElement().normalize();
            Node firstEventNode = doc.getElementsByTagName("event").item(0);
            Element fileNode = (Element) firstEventNode;
            recovery_file = new File(fileNode.getElementsByTagName("recoveryfile").item(0).getTextContent());

            if (!recovery_file.exists())
                recovery_file = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return recovery_file;
    }

    public static File getRecoveryFileIfExist()
    {
        return  ReadCrashXml();
    }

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

    private static File getCrashXmlPath() {
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/OldSchool Editor/Crash.xml");
        if (f.exists()) {
            return f;
        } else {
            return null;
        }
    }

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
        float density = context.getResources().getDisplayMetrics().densityDpi;
        float px = dp * (density / 160f);
        return Math.round(px);
    }

    public static String performLeftTrim(String text) {
        String[] lines = text.split("\n");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            int start_index = 0;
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

    public static String performRightTrim(String text) {
        String[] lines = text.split("\n");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            int end_index = lines[i].length();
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
    public static String getStatusCodeString(int paramInt) {
        switch (paramInt) {
            default:
                StringBuilder stringBuilder = new StringBuilder(32);
                stringBuilder.append("unknown status code: ").append(paramInt);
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
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static String checkNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    public static String checkNotEmpty(String string, Object errorMessage) {
        if (TextUtils.isEmpty(string)) {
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

    public static int checkNotZero(int paramInt) {
        if (paramInt == 0) {
            throw new IllegalArgumentException("Given Integer is zero");
        }
        return paramInt;
    }

    public static void checkState(boolean paramBoolean) {
        if (!paramBoolean) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean paramBoolean, Object paramObject) {
        if (!paramBoolean) {
            throw new IllegalStateException(String.valueOf(paramObject));
        }
    }

    public static void checkArgument(boolean paramBoolean, Object paramObject) {
        if (!paramBoolean) {
            throw new IllegalArgumentException(String.valueOf(paramObject));
        }
    }

    public static void checkArgument(boolean paramBoolean) {
        if (!paramBoolean) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkMainThread(String paramString) {
        if (!isMainThread()) {
            throw new IllegalStateException(paramString);
        }
    }

    public static void checkNotMainThread() {
        checkNotMainThread("Must not be called on the main application thread");
    }

    public static void checkNotMainThread(String paramString) {
        if (isMainThread()) {
            throw new IllegalStateException(paramString);
        }
    }

    public static void checkHandlerThread(Handler paramHandler) {
        if (Looper.myLooper() != paramHandler.getLooper()) {
            throw new IllegalStateException("Must be called on the handler thread");
        }
    }

    private static void checkHandlerThread(Handler paramHandler, String paramString) {
        if (Looper.myLooper() != paramHandler.getLooper()) {
            throw new IllegalStateException(paramString);
        }
    }

    // Field header: id in the low 16 bits, size in the high 16 bits, or 0xFFFF and a separate size int
    private static void writeHeader(Parcel paramParcel, int paramInt1, int paramInt2) {
        if (paramInt2 >= 65535) {
            paramParcel.writeInt(0xFFFF0000 | paramInt1);
            paramParcel.writeInt(paramInt2);
            return;
        }
        paramParcel.writeInt(paramInt2 << 16 | paramInt1);
    }

    // Writes a header with a size placeholder and returns the position where the payload starts
    private static int startHeader(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(0xFFFF0000 | paramInt);
        paramParcel.writeInt(0);
        return paramParcel.dataPosition();
    }

    // Fills in the size placeholder written by startHeader
    private static void finishHeader(Parcel paramParcel, int paramInt) {
        int i = paramParcel.dataPosition();
        paramParcel.setDataPosition(paramInt - 4);
        paramParcel.writeInt(i - paramInt);
        paramParcel.setDataPosition(i);
    }

    public static int beginObjectHeader(Parcel paramParcel) {
        return startHeader(paramParcel, 20293);
    }

    public static void finishObjectHeader(Parcel paramParcel, int paramInt) {
        finishHeader(paramParcel, paramInt);
    }

    public static void writeBoolean(Parcel paramParcel, int paramInt, boolean paramBoolean) {
        writeHeader(paramParcel, paramInt, 4);
        paramParcel.writeInt(paramBoolean ? 1 : 0);
    }

    public static void writeBooleanObject(Parcel paramParcel, int paramInt, Boolean paramBoolean, boolean paramBoolean1) {
        int i;
        if (paramBoolean == null)
            return;
        writeHeader(paramParcel, paramInt, 4);
        if (paramBoolean.booleanValue()) {
            i = 1;
        } else {
            i = 0;
        }
        paramParcel.writeInt(i);
    }

    public static void writeInt(Parcel paramParcel, int paramInt1, int paramInt2) {
        writeHeader(paramParcel, paramInt1, 4);
        paramParcel.writeInt(paramInt2);
    }

    public static void writeLong(Parcel paramParcel, int paramInt, long paramLong) {
        writeHeader(paramParcel, paramInt, 8);
        paramParcel.writeLong(paramLong);
    }

    public static void writeLongObject(Parcel paramParcel, int paramInt, Long paramLong, boolean paramBoolean) {
        if (paramLong == null) return;
        writeHeader(paramParcel, paramInt, 8);
        paramParcel.writeLong(paramLong.longValue());
    }

    public static void writeFloatObject(Parcel paramParcel, int paramInt, Float paramFloat, boolean paramBoolean) {
        if (paramFloat == null) return;
        writeHeader(paramParcel, paramInt, 4);
        paramParcel.writeFloat(paramFloat);
    }


    public static void writeDoubleObject(Parcel paramParcel, int paramInt, Double paramDouble, boolean paramBoolean) {
        if (paramDouble == null) return;
        writeHeader(paramParcel, paramInt, 8);
        paramParcel.writeDouble(paramDouble);
    }

    public static void writeString(Parcel paramParcel, int paramInt, String paramString, boolean paramBoolean) {
        if (paramString == null) return;
        paramInt = startHeader(paramParcel, paramInt);
        paramParcel.writeString(paramString);
        finishHeader(paramParcel, paramInt);
    }

    public static void writeIBinder(Parcel paramParcel, int paramInt, IBinder paramIBinder, boolean paramBoolean) {
        if (paramIBinder == null) return;
        paramInt = startHeader(paramParcel, paramInt);
        paramParcel.writeStrongBinder(paramIBinder);
        finishHeader(paramParcel, paramInt);
    }

    public static void writeParcelable(Parcel paramParcel, int paramInt1, Parcelable paramParcelable, int paramInt2, boolean paramBoolean) {
        if (paramParcelable == null) return;
        paramInt1 = startHeader(paramParcel, paramInt1);
        paramParcelable.writeToParcel(paramParcel, paramInt2);
        finishHeader(paramParcel, paramInt1);
    }

    public static void writeBundle(Parcel paramParcel, int paramInt, Bundle paramBundle, boolean paramBoolean) {
        if (paramBundle == null) return;
        paramInt = startHeader(paramParcel, paramInt);
        paramParcel.writeBundle(paramBundle);
        finishHeader(paramParcel, paramInt);
    }

    public static void writeStringArray(Parcel paramParcel, int paramInt, String[] paramArrayOfString, boolean paramBoolean) {
        if (paramArrayOfString == null) return;
        paramInt = startHeader(paramParcel, paramInt);
        paramParcel.writeStringArray(paramArrayOfString);
        finishHeader(paramParcel, paramInt);
    }

    public static void writeTypedArray(Parcel paramParcel, int paramInt1, Parcelable[] paramArrayOfParcelable, int paramInt2, boolean paramBoolean) {
        if (paramArrayOfParcelable == null) {
            return;
        }
        paramInt1 = startHeader(paramParcel, paramInt1);
        int i = paramArrayOfParcelable.length;
        paramParcel.writeInt(i);
        for (int j = 0; j < i; j++) {
            Parcelable parcelable = paramArrayOfParcelable[j];
            if (parcelable == null) {
                paramParcel.writeInt(0);
            } else {
                writeNestedParcelable(paramParcel, parcelable, paramInt2);
            }
        }
        finishHeader(paramParcel, paramInt1);
    }

    public static void writeTypedList(Parcel paramParcel, int paramInt, List paramList, boolean paramBoolean) {
        if (paramList == null) return;
        paramInt = startHeader(paramParcel, paramInt);
        int i = paramList.size();
        paramParcel.writeInt(i);
        for (int j = 0; j < i; j++) {
            Parcelable parcelable = (Parcelable) paramList.get(j);
            if (parcelable == null) {
                paramParcel.writeInt(0);
            } else {
                writeNestedParcelable(paramParcel, parcelable, 0);
            }
        }
        finishHeader(paramParcel, paramInt);
    }

    // Writes a presence flag, then the parcelable, and replaces the flag with the written size
    private static void writeNestedParcelable(Parcel paramParcel1, Parcelable paramParcelable, int paramInt) {
        int i = paramParcel1.dataPosition();
        paramParcel1.writeInt(1);
        int j = paramParcel1.dataPosition();
        paramParcelable.writeToParcel(paramParcel1, paramInt);
        paramInt = paramParcel1.dataPosition();
        paramParcel1.setDataPosition(i);
        paramParcel1.writeInt(paramInt - j);
        paramParcel1.setDataPosition(paramInt);
    }

    public static boolean contains(Object[] paramArrayOfObject, Object paramObject) {
        int i;
        if (paramArrayOfObject != null) {
            i = paramArrayOfObject.length;
        } else {
            i = 0;
        }
        int j = 0;
        while (true) {
            int k = -1;
            if (j < i) {
                if (com.google.android.gms.common.internal.ah.a(paramArrayOfObject[j], paramObject)) {
                    break;
                }
                j++;
                continue;
            }
            j = k;
            break;
        }
        return (j >= 0);
    }

    public static Object[] removeAll(Object[] paramArrayOfObject, Object... paramVarArgs) {
        if (paramArrayOfObject == null)  return null;
        Object[] arrayOfObject = (Object[]) Array.newInstance(paramVarArgs.getClass().getComponentType(), paramArrayOfObject.length);
        int k = 0;
        for (Object object : paramArrayOfObject) {
            if (!contains(paramVarArgs, object)) {
                arrayOfObject[k++] = object;
            }
        }
        if (arrayOfObject == null)
            return null;
        if (k != arrayOfObject.length)
            return Arrays.copyOf(arrayOfObject, k);
        return arrayOfObject;
    }

    @Deprecated
    private static List listOf() {
        return Collections.emptyList();
    }

    @Deprecated
    public static List listOf(Object paramObject) {
        return Collections.singletonList(paramObject);
    }

    @Deprecated
    public static List listOf(Object... paramVarArgs) {
        return Collections.unmodifiableList(Arrays.asList(paramVarArgs));
    }

    public static void closeQuietly(Closeable paramCloseable) {
        if (paramCloseable != null)
            try {
                paramCloseable.close();
                return;
            } catch (IOException iOException) {
                return;
            }
    }


    public static synchronized boolean isInstantApp(Context paramContext) {
        Context applicationContext = paramContext.getApplicationContext();
        if (cachedAppContext != null && cachedInstantAppResult != null && cachedAppContext == applicationContext)
            return cachedInstantAppResult.booleanValue();
        cachedInstantAppResult = null;
        if (com.google.android.gms.common.util.h.d()) {
            cachedInstantAppResult = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        } else {
            try {
                paramContext.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantAppResult = Boolean.valueOf(true);
            } catch (ClassNotFoundException e) {
                cachedInstantAppResult = Boolean.valueOf(false);
            }
        }
        cachedAppContext = applicationContext;
        return cachedInstantAppResult.booleanValue();
    }

    public static boolean isMainThread() {
        boolean bool;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    // Retries with the caller's identity cleared if the first attempt is denied
    public static Object runWithCallingIdentity(cg operation) {
        try {
            return operation.a();
        } catch (SecurityException securityException) {
            long l = Binder.clearCallingIdentity();
            try {
                return operation.a();
            } finally {
                Binder.restoreCallingIdentity(l);
            }
        }
    }

    public static Uri buildPhenotypeUri(String paramString) {
        paramString = String.valueOf(Uri.encode(paramString));
        if (paramString.length() != 0) {
            paramString = "content://com.google.android.gms.phenotype/".concat(paramString);
        } else {
            paramString = new String("content://com.google.android.gms.phenotype/");
        }
        return Uri.parse(paramString);
    }


    @Nullable
    public static String findMappedValue(String paramString, String[] paramArrayOfString1, String[] paramArrayOfString2) {
        checkNotNull(paramArrayOfString1);
        checkNotNull(paramArrayOfString2);
        int i = Math.min(paramArrayOfString1.length, paramArrayOfString2.length);
        for (int j = 0; j < i; j++) {
            String str = paramArrayOfString1[j];
            if ((paramString == null && str == null) || (paramString != null && paramString.equals(str))) {
                return paramArrayOfString2[j];
            }
        }
        return null;
    }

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
        String s;
        try
        {
            appendProtoField(null, proto, new StringBuffer(), result);
        }
        catch (IllegalAccessException illegalStateException)
        {
            s = String.valueOf(illegalStateException.getMessage());
            if (s.length() != 0) {
                return "Error printing proto: ".concat(s);
            }
            return new String("Error printing proto: ");
        } catch (InvocationTargetException internalStateException)
        {
            s = String.valueOf(internalStateException.getMessage());
            if (s.length() != 0)
                return "Error printing proto: ".concat(s);
            return new String("Error printing proto: ");
        }
        return result.toString();
    }

    private static void appendProtoField(String fieldName, Object val,
                                         StringBuffer indentBuf, StringBuffer result)
            throws IllegalAccessException, InvocationTargetException {
        if (val == null) {
            return;
        }

        // Recursively print nested fields (e.g. nested protos)
        if (val instanceof ie) {
            int originalIndentBufLength = indentBuf.length();
            if (fieldName != null) {
                result.append(indentBuf).append(toSnakeCase(fieldName)).append(" <\n");
                indentBuf.append("  ");
            }

            Class<?> protoClass = val.getClass(); // Iterate over the public instance fields
            for (Field field : protoClass.getFields()) {
                int modifiers = field.getModifiers();
                String fieldTypeName = field.getName();
                if ("cachedSize".equals(fieldTypeName)) {
                    continue;
                }
                if ((modifiers & Modifier.PUBLIC) != Modifier.PUBLIC) {
                    continue;
                }
                if ((modifiers & Modifier.STATIC) == Modifier.STATIC) {
                    continue;
                }
                if (fieldTypeName.startsWith("_") || fieldTypeName.endsWith("_")) {
                    continue;
                }

                Class<?> fieldType = field.getType();
                Object value = field.get(val);
                if (fieldType.isArray() && fieldType.getComponentType() != byte.class) {
                    int len = value == null ? 0 : Array.getLength(value);
                    for (int i = 0; i < len; i++) {
                        appendProtoField(fieldTypeName, Array.get(value, i), indentBuf, result);
                    }
                } else {
                    appendProtoField(fieldTypeName, value, indentBuf, result);
                }
            }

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
                    String valueOfSubfieldName = String.valueOf(subfieldName);
                    hasMethod = protoClass.getMethod(valueOfSubfieldName.length() != 0 ? "has".concat(valueOfSubfieldName) : new String("has"));
                } catch (NoSuchMethodException noSuchMethodException) {
                    continue;
                }

                if ((boolean) hasMethod.invoke(val)) 
                {
                    Method getMethod;
                    try
                    {
                        String valueOfSubfieldName = String.valueOf(subfieldName);
                        getMethod = protoClass.getMethod(valueOfSubfieldName.length() != 0 ? "get".concat(valueOfSubfieldName) : new String("get"));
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
            if (!s.startsWith("http"))
            {
                if (s.length() > 200) 
                {
                    s = s.substring(0, 200);
	                    String valueOfS = String.valueOf(s);
	                    s = valueOfS.length() != 0 ? valueOfS.concat("[...]") : new String(valueOfS);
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
            result.append(val);
        }
        result.append("\n");
    }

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

    void setInternalConnectionCallback(c callbacks)
    {
        mConnectionCallbackInternal = callbacks;
    }
}
