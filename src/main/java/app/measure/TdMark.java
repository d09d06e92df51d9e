package app.measure;

public class TdMark extends AgeMark {

    // species: 0 bovine; TD = trunk diameter. No bovine formula at hand: the length only.

    @Override
    public String getName() {
        return "TD";
    }

    @Override
    public float getAgeDays(float mm) {
        return -1;
    }
}
