/*
 * Serializable holder for patient and study details. A new instance has empty strings, sex 0, and
 * a birth date set to the moment of construction.
 */
package app.ui;

import java.io.Serializable;
import java.util.Date;

public class SessionInfo implements Serializable {
    public String name;
    public String accessionNumber;
    public Date birthDate;
    public String patientId;
    public String bodyPart;
    public int sex;
    public String physicianName;
    public String modality;

    public SessionInfo() {
        new Date();
        String empty = "";
        name = new String("");
        patientId = new String("");
        birthDate = new Date();
        sex = 0;
        physicianName = empty;
        accessionNumber = empty;
        modality = empty;
        bodyPart = empty;
    }
}
