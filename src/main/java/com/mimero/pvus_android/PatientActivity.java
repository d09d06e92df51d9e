/*
 * Edits a patient record passed in by the caller and hands it back. onCreate binds the form views
 * and click handlers, then loadPatient reads the serialized SessionInfo from the launching
 * intent's "Patient" extra, and showPatient copies its fields into the form. The sex buttons
 * update the record at once, and reset blanks the record and redraws the form. Confirm copies
 * every field back from the form, stores the record as the "Patient" extra of the same intent and
 * returns it with RESULT_OK before finishing; cancel finishes without calling setResult. Every
 * click handler shares the patient field, so it must be loaded before any click arrives.
 */
package com.mimero.pvus_android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.SessionInfo;

import com.contec.CMS1600VET.R;

import java.util.Calendar;
import java.util.Date;

public class PatientActivity extends Activity implements View.OnClickListener {

    public EditText patientIdEdit;
    public EditText patientNameEdit;
    public EditText orderedByEdit;
    public EditText workOrderEdit;
    public EditText modalityEdit;
    public EditText areaEdit;
    public DatePicker datePicker;

    public TextView maleView;
    public TextView femaleView;
    public TextView cancelView;
    public TextView sureView;
    public TextView resetView;

    /**
     * Holds the record being edited; it is null until loadPatient runs at the end of onCreate.
     */
    public SessionInfo patient;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient);

        patientIdEdit = (EditText) findViewById(R.id.patient_id);
        patientNameEdit = (EditText) findViewById(R.id.patient_name);
        orderedByEdit = (EditText) findViewById(R.id.patient_ordered_by);
        workOrderEdit = (EditText) findViewById(R.id.patient_work_order);
        modalityEdit = (EditText) findViewById(R.id.patient_modality);
        areaEdit = (EditText) findViewById(R.id.patient_area);

        datePicker = (DatePicker) findViewById(R.id.patient_datepicker);
        // 隐藏日历视图
        datePicker.setCalendarViewShown(false);
        datePicker.setBackgroundColor(Color.BLACK);
        datePicker.setDrawingCacheBackgroundColor(Color.BLACK);

        cancelView = (TextView) findViewById(R.id.patient_cancel);
        cancelView.setOnClickListener(this);

        sureView = (TextView) findViewById(R.id.patient_sure);
        sureView.setOnClickListener(this);

        resetView = (TextView) findViewById(R.id.patient_reset);
        resetView.setOnClickListener(this);

        maleView = (TextView) findViewById(R.id.patient_male);
        maleView.setOnClickListener(this);

        femaleView = (TextView) findViewById(R.id.patient_female);
        femaleView.setOnClickListener(this);

        LinearLayout sexLayout = (LinearLayout)findViewById(R.id.patient_sex_ly);
        LinearLayout lmpDateLayout = (LinearLayout)findViewById(R.id.lmp_date_ly);

        DatePicker lmpDatePicker = (DatePicker)findViewById(R.id.patient_lmp_date_picker);

        // This must come after every findViewById call, because showPatient writes into those
        // views.
        loadPatient();
    }


    /**
     * Fills the form from patient and puts each text cursor at the end. patientId, name and
     * birthDate must be non-null, since length() and Calendar.setTime are called on them. Any sex
     * value other than 1 highlights female.
     */
    public void showPatient() {
        patientIdEdit.setText(patient.patientId);
        patientIdEdit.setSelection(patient.patientId.length());
        patientNameEdit.setText(patient.name);
        patientNameEdit.setSelection(patient.name.length());

        Date date = patient.birthDate;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months are zero-based, as DatePicker expects, so the month passes through
        // unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));

        selectSex(patient.sex == 1 ? maleView: femaleView);

        orderedByEdit.setText(patient.physicianName);
        workOrderEdit.setText(patient.accessionNumber);
        modalityEdit.setText(patient.modality);
        areaEdit.setText(patient.bodyPart);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.patient_male:
                patient.sex = 1;
                selectSex(maleView);
                break;

            case R.id.patient_female:
                patient.sex = 0;
                selectSex(femaleView);
                break;

            // Resets to blank strings, sex 1 (male) and the current date, then calls showPatient
            // so the form matches the record.
            case R.id.patient_reset:
                this.patient.patientId = "";
                this.patient.name = "";
                this.patient.sex = 1;
                this.patient.birthDate = new Date();
                this.patient.physicianName = "";
                this.patient.accessionNumber = "";
                this.patient.modality = "";
                this.patient.bodyPart = "";
                this.showPatient();
                break;

            case R.id.patient_sure:
                this.patient.name = patientNameEdit.getText().toString();
                this.patient.patientId = patientIdEdit.getText().toString();

                Calendar calendar = Calendar.getInstance();
                // Only year, month and day are set, so hour, minute and second keep the values
                // from getInstance; the stored birth date therefore carries the time of day of the
                // confirm click.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                this.patient.birthDate = calendar.getTime();

                this.patient.physicianName = orderedByEdit.getText().toString();
                this.patient.accessionNumber = workOrderEdit.getText().toString();
                this.patient.modality = modalityEdit.getText().toString();
                this.patient.bodyPart = areaEdit.getText().toString();

                // Reuses the launching intent, so any other extras it carried go back to the
                // caller along with the updated "Patient".
                Intent intent = this.getIntent();
                intent.putExtra("Patient", patient);
                setResult(RESULT_OK, intent);

            // There is no break above, so confirm falls through into this case and both paths end
            // in finish(). Cancel alone leaves the result unset.
            case R.id.patient_cancel:
                finish();
                break;

            default:
                break;
        }
    }

    public void loadPatient() {
        this.patient = (SessionInfo)getIntent().getSerializableExtra("Patient");
        this.showPatient();
    }

    /**
     * Clears the highlight on both sex buttons, then gives the passed view the blue background and
     * white text. The cast means the view must be a TextView.
     */
    public final void selectSex(View view) {
        maleView.setBackground(null);
        maleView.setTextColor(getResources().getColor(R.color.colorTextBlue));
        femaleView.setBackground(null);
        femaleView.setTextColor(getResources().getColor(R.color.colorTextBlue));

        view.setBackgroundResource(R.drawable.bg_shape_blue);
        ((TextView)view).setTextColor(getResources().getColor(R.color.colorTextWhite));
    }

}
