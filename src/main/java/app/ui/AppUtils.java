/*
 * Static helpers shared by the UI. Patient details and the dcm- and store-prefixed text fields
 * live in public static fields and are mirrored into the PreferenceStore singleton's
 * SharedPreferences, and each setter both updates its field and saves the value. Alongside these
 * are file utilities: sharing a file through a FileProvider URI, copying with an optional leading
 * marker, and finding files by suffix. exportDcmFiles uses copyFile to turn selected image records
 * into .jpg, .mp4 and .dcm copies under an external Dcm folder. The rest covers view capture,
 * Base64 encoding of bitmaps, keyboard control and permission checks.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.device.profile.PreferenceStore;
import app.core.ui.media.MediaScanner;
import app.core.ui.data.ImageRecord;
import app.util.format.FormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppUtils {
    /**
     * Fills the given SessionInfo from preferences, and each field falls back to a default when
     * its key is absent: empty text, sex 1, and a birth time of "0", which becomes the epoch date.
     */
    public static void loadPatient(SessionInfo patient){
        PreferenceStore store =PreferenceStore.getInstance(null);

        patient.patientId =  store.prefs.getString("PATIENT_ID", "");
        patient.name =  store.prefs.getString( "PATIENT_NAME", "");
        patient.sex =  store.prefs.getInt("PATIENT_SEX", 1);
        // The birth date is stored as a string of epoch milliseconds (see savePatient), so it is
        // parsed back to a long here; a stored value that is not a number makes parseLong throw.
        Long time =Long.parseLong(store.prefs.getString("PATIENT_BIRTH", "0"));


        patient.birthDate = new Date(time);


        patient.physicianName =  store.prefs.getString("PATIENT_PHYSICIAN_NAME", "");
        patient.accessionNumber =  store.prefs.getString("PATIENT_ACCESSION_NUMBER", "");

        patient.modality =  store.prefs.getString("PATIENT_MODALITY", "");
        patient.bodyPart =  store.prefs.getString("PATIENT_BODY", "");
    }

    /**
     * Writes the patient under the same keys loadPatient reads. birthDate must be non-null because
     * its millisecond value is taken. commit() writes synchronously and blocks until the write is
     * done.
     */
    public static void savePatient(SessionInfo patient){
        SharedPreferences.Editor editor = PreferenceStore.getInstance(null).prefs.edit();
        editor.putString("PATIENT_ID", patient.patientId);
        editor.putString("PATIENT_NAME", patient.name);
        editor.putInt("PATIENT_SEX", patient.sex);
        // Stored as a string rather than a long, matching the getString and parseLong read in
        // loadPatient.
        editor.putString("PATIENT_BIRTH", String.valueOf(patient.birthDate.getTime()));
        editor.putString("PATIENT_PHYSICIAN_NAME", patient.physicianName);
        editor.putString("PATIENT_ACCESSION_NUMBER", patient.accessionNumber);
        editor.putString("PATIENT_MODALITY", patient.modality);
        editor.putString("PATIENT_BODY", patient.bodyPart);
        editor.commit();
    }


    /**
     * Nothing in this class assigns the mwl, dcm1 and dcm2 fields, so they keep their empty or
     * false defaults until other code sets them; the getters below just return them.
     */
    public static String mwlAeTitle = "";

    public static String mwlIp = "";
    public static String mwlPort = "";
    public static String dcm1AeTitle = "";
    public static String dcm1Hospital = "";
    public static String dcm1Ip = "";
    public static String dcm1Physician = "";
    public static String dcm2AeTitle = "";
    public static String dcm2Ip = "";
    public static String dcm2Port = "";
    public static boolean dcm2Delete= false;


    /**
     * Each setter below sets its static field and saves the same value under its own preference
     * key, so the field and the stored value agree after the call.
     */
    public static String startDate = "";
    public static String endDate = "";

    public static void  setStartDate(String date) {

        startDate = date;
        PreferenceStore store =PreferenceStore.getInstance(null);
        SharedPreferences prefs = store.prefs;
        FormatUtils.savePreference(prefs,"START_DATE",startDate);

    }

    public static void setEndDate(String date ) {

        endDate = date;
        PreferenceStore store =PreferenceStore.getInstance(null);
        SharedPreferences prefs = store.prefs;
        FormatUtils.savePreference(prefs,"END_DATE",endDate);

    }




    public static String dcmPatientId = "";

    public static String dcmPatientName = "";

    public static String physician = "";


    public static void setDcmPatientId(String date) {
        dcmPatientId = date;
        PreferenceStore store =PreferenceStore.getInstance(null);
        SharedPreferences prefs = store.prefs;
        FormatUtils.savePreference(prefs,"DCM_PATIENT_ID",date);

    }

    public static void setDcmPatientName(String date) {
        dcmPatientName = date;
        PreferenceStore store =PreferenceStore.getInstance(null);
        SharedPreferences prefs = store.prefs;
        FormatUtils.savePreference(prefs,"DCM_PATIENT_NAME",date);

    }







    public static void  setPhysician(String date) {

        physician = date;
        PreferenceStore store =PreferenceStore.getInstance(null);
        SharedPreferences prefs = store.prefs;
        FormatUtils.savePreference(prefs,"PHYSICIAN",physician );

    }

    public static String storeStudyDate = "";
    public static String storePatientId = "";

    public static String storePatientName = "";

    public static String storePhysician = "";

    /**
     * Saves before assigning the field, so if savePreference throws, storeStudyDate keeps its old
     * value; the other store setters use the same order.
     */
    public static void setStoreStudyDate(String content){



        PreferenceStore store =PreferenceStore.getInstance(null);
        SharedPreferences prefs = store.prefs;
        FormatUtils.savePreference(prefs,"STORE_STUDY_DATE",content);
        storeStudyDate = content;
    }

    public static void  setStorePatientId(String content) {

        PreferenceStore store =PreferenceStore.getInstance(null);
        SharedPreferences prefs = store.prefs;
        FormatUtils.savePreference(prefs,"STORE_PATIENT_ID",content);
        storePatientId = content;
    }

    public static void setStorePatientName(String content){



        PreferenceStore store =PreferenceStore.getInstance(null);
        SharedPreferences prefs = store.prefs;
        FormatUtils.savePreference(prefs,"STORE_PATIENT_NAME",content);
        storePatientName = content;
    }

    public static void setStorePhysician(String content) {

        PreferenceStore store =PreferenceStore.getInstance(null);
        SharedPreferences prefs = store.prefs;
        FormatUtils.savePreference(prefs,"STORE_PHYSICIAN",content);
        storePhysician = content;
    }


   /**
    * Shares an existing file through the system chooser; if the file is missing, the method only
    * shows a short toast.
    */
   public static void shareFile(Activity activity, String filePath) {
       Uri fileUri;
        File file = new File(filePath);
        if(file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // A FileProvider content URI, together with the read grant, lets the receiving app
            // open the file without direct file-system access to this app's storage.
            fileUri = FileProvider.getUriForFile(activity,  "com.contec.CMS1600VET.fileprovider",  file);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String type ="";
            // Only .jpg and .mp4 get a MIME type; for any other extension no type is set on the
            // intent.
            if (filePath.endsWith(".jpg")){
                 type = "image/jpeg";
                intent.setType(type);
            }else if (filePath.endsWith(".mp4")){
                 type = "video/mp4";
                intent.setType(type);
            }

            // setFlags replaces every flag set so far, including the read grant added above, which
            // is why the grant is added again on the next line.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


           Intent intent1 = Intent.createChooser(intent, "\u5206\u4eab\u6587\u4ef6");
           // The chooser's result comes back to the activity's onActivityResult under request code
           // 10001.
           activity.startActivityForResult(intent1, 10001);}
           else {
            Toast.makeText(activity, "\u5206\u4eab\u6587\u4ef6\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
        }
    } // end method shareFile


    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size, so the view must already
     * be laid out; a width or height of zero makes createBitmap throw.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);


        // The background, or black when there is none, is painted first so that transparent parts
        // of the view do not stay transparent in the capture.
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.BLACK);
        }

        view.draw(canvas);
        return bitmap;
    }

    public static String getDcm1Hospital() {
        return dcm1Hospital;
    }

    public static String getDcm2AeTitle() {
        return dcm2AeTitle;
    }

    public static String getDcm2Ip() {
        return dcm2Ip;
    }

    public static  String getDcm2Port() {
        return dcm2Port;
    }


    public static boolean isDcm2Delete() {
        return dcm2Delete;
    }

    /**
     * JPEG-compresses at quality 100 and Base64-encodes with NO_WRAP, which gives one line with no
     * breaks; a null bitmap returns null.
     */
    public static  String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);


                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes,Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Walks dir depth-first and returns the absolute paths that end with suffix, compared
     * case-sensitively; a dir that is not a directory gives an empty list. For example, suffix
     * ".jpg" matches "a/b.jpg" but not "a/b.JPG".
     */
    public static List<String> findFilesBySuffix(File dir, String suffix) {
        List<String> fileList = new ArrayList<>();
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    // Each subdirectory's results are appended at its place in the listing, so
                    // files come out grouped by folder.
                    fileList.addAll(findFilesBySuffix(file, suffix));
                } else {
                    String filePath = file.getAbsolutePath();
                    if (filePath.endsWith(suffix)) {
                        fileList.add(filePath);
                    }
                }
            }
        }
        return fileList;
    }



    /**
     * Hides the soft keyboard for the window that holds editText; does nothing if either argument
     * is null.
     */
    public static void hideKeyboard(EditText editText,Context context) {
        if (editText != null && context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder windowToken = editText.getWindowToken();
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Copies oldFile to newFile after creating newFile's parent directories. Any action other than
     * 1 or 2 gives a plain byte copy, and IO errors are only printed.
     */
    public static void copyFile(File oldFile, File  newFile,int action) {
        String newFilePath = newFile.getPath();
        // The parent path is cut at the last "/", so newFile's path must contain one; otherwise
        // lastIndexOf returns -1 and substring throws.
        String parentPath = newFilePath.substring(0, newFilePath.lastIndexOf("/"));
        File parentDir = new File(parentPath);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        try {
            InputStream inputStream = new FileInputStream(oldFile);
            FileOutputStream outputStream = new FileOutputStream(newFile);
            // action 1 prepends the marker to the copy, action 2 skips the marker in the source
            if (action==1){
                outputStream.write("HHHAAA555".getBytes());
            }else if (action==2){

                inputStream.read("HHHAAA555".getBytes());
            }

            byte[] buffer = new byte[1024];
            int length;
            // Copies in chunks of 1024 bytes until read returns -1 at the end of the stream.
            while ((length = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the keyboard for the view's window and, only when that call reports the keyboard was
     * hidden, asks to show it again for the view; returns whether that happened.
     */
    public static boolean toggleKeyboard(Context context,View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
       if ( imm.hideSoftInputFromWindow(view.getWindowToken(), 0)){
           imm.showSoftInput(view, 0);
           return true;
       }



        return false;
    }


    /**
     * For each selected record, copies its file into the Dcm folder under external files, turning
     * .a into .jpg and .b into .mp4, and registers the copy with the media scanner. Records ending
     * in .a also get their matching .dcm file copied from the hidden .dcm folder. Returns true
     * once the loop ends.
     */
    public static boolean exportDcmFiles(Context context, List<ImageRecord> selectRecords){

        File dcmDir = new File(context.getExternalFilesDir(null),"Dcm");

        if (!dcmDir.exists()) {
            dcmDir.mkdirs();
        }
        for (int i = 0; i < selectRecords.size(); i++) {
            ImageRecord record = selectRecords.get(i);
            String filepath =  (record.path);

            // The relative name is the text after the first occurrence of the pictures directory
            // name in the path, minus two more characters; the same cut is repeated below for the
            // .dcm name.
            int bx = filepath.indexOf(Environment.DIRECTORY_PICTURES);
            String relativePath = filepath.substring(bx+Environment.DIRECTORY_PICTURES.length());
            relativePath = relativePath.substring(2);
            if ((relativePath.endsWith(".a"))) {
                String fileName =  FormatUtils.appendSubstringTo(relativePath, ".a", 0, new StringBuilder(), ".jpg");
                File to = new File(dcmDir,fileName);
                // Action 2 skips a marker-length prefix in the source, so the exported copy holds
                // only the bytes after it.
                AppUtils.copyFile(new File(filepath), to, 2);
                MediaScanner.scanImage(context, to.getPath(), to.getName());
            } else if ((relativePath.endsWith(".b"))) {

                String fileName =  FormatUtils.appendSubstringTo(relativePath, ".b", 0, new StringBuilder(), ".mp4");
                File to = new File(dcmDir,fileName);


                AppUtils.copyFile(new File(filepath), to, 2);
                MediaScanner.scanVideo(context, to.getPath(), to.getName());
            }

            // The check is on the full path, not the relative one, so every .a record goes through
            // both this block and the first branch above.
            if ((filepath.endsWith(".a"))) {
                File  saveDirectory = new File(context.getExternalFilesDir(null),".dcm");

                bx = filepath.indexOf(Environment.DIRECTORY_PICTURES);
                String name = filepath.substring(bx+Environment.DIRECTORY_PICTURES.length());
                name = name.substring(2);

                name = FormatUtils.appendSubstringTo(name, ".a", 0, new StringBuilder(), ".dcm");
                File copyTo  = new File(dcmDir,name);

                String from = new File(filepath).getName();
                from =  FormatUtils.appendSubstringTo(from, ".a", 0, new StringBuilder(), ".dcm");

                // The source .dcm file is looked up by the file's own name in the .dcm folder,
                // while the copy keeps the relative name inside Dcm; action -1 copies the bytes
                // unchanged.
                File dcmFile= new File(saveDirectory,from);
                AppUtils.copyFile(dcmFile,copyTo,-1 );
            }


        }
        return true;
    }



    /**
     * Returns false at the first permission not granted and true only when all are granted; an
     * empty array also returns false because the flag starts out false.
     */
    public static boolean hasPermissions(Context context,String[] permissions) {

        boolean hasPermission = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                return hasPermission;
            }else{
                hasPermission = true;
            }
        }

        return hasPermission;
    }
}
