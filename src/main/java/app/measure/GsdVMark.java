package app.measure;

public class GsdVMark extends AgeMark {

    // species: 0 equine; vertical diameter of the vesicle. No formula at hand: the length only.

    @Override
    public String getName() {
        return "GSD-V";
    }

    @Override
    public float getAgeDays(float mm) {
        return -1;
    }
}
