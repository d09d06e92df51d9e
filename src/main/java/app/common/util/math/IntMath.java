package app.common.util.math;

public class IntMath {

	/** Blends two values with an integer weight out of total: (total - weight) * a + weightedB. */
	public static int weightedSum(int total, int weight, int a, int weightedB) {
		return (total - weight) * a + weightedB;
	}
}
