package app.measure;

public class GsMark extends AgeMark {

    @Override
    public String getName() {
        return "GS";
    }

    // Mean sac diameter rule (Hellman LM et al., Am J Obstet Gynecol 1969;103:789): GA (days) = MSD (mm) + 30.
    @Override
    public float getAgeDays(float mm) {
        return within(mm + 30, 30, 98);
    }
}
