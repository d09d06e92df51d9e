/*
 * Renders byte frames into bitmaps through a RenderScript script object, treating each column
 * index along sourceWidth as an angle step, and converts single points between that angle/radius
 * space and target pixel space. Each render method copies its input into an allocation and binds
 * allocations to numbered script slots. It then starts an AsyncTask on the thread pool and blocks
 * on get(), so the caller receives the finished bitmap synchronously. The tasks read public fields
 * that the render method set just before, so one instance should not run two renders at once.
 * pointToPolar and polarToPoint undo each other, and the tasks build their pixel bounding boxes
 * from polarToPoint through rotatedPoint.
 */
package app.device.profile;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.Type;

public class PolarRenderer {

	/**
	 * Every render and setup task calls into this object, mostly by binding allocations to fixed
	 * slot numbers: 4 preview input, 7 to 9 table path, 10 to 12 kernel path, 13 and 14 the
	 * 64-entry tables, 15 the 128-entry table.
	 */
	public IntrinsicScript               script;
	public RenderScript			         rs;

	/**
	 * Each row holds three ints and exactly MAX_ENTRY_COUNT rows are read, so this table and
	 * coefTableNarrow must keep 64 rows or the copy loops throw ArrayIndexOutOfBoundsException.
	 */
	public static int[][]                coefTableWide = new int[][]{
		{0,2,159},
		{0,8,160},
		{0,14,160},
		{0,20,161},
		{0,27,162},
		{0,33,163},
		{0,40,164},
		{0,47,165},
		{0,54,166},
		{0,61,167},
		{0,67,168},
		{0,72,168},
		{0,77,169},
		{0,82,170},
		{0,87,171},
		{0,92,172},
		{0,97,173},
		{0,102,173},
		{0,107,173},
		{0,112,173},
		{0,117,173},
		{0,121,173},
		{0,126,173},
		{0,131,173},
		{0,136,173},
		{0,141,173},
		{0,145,173},
		{0,150,173},
		{0,155,173},
		{0,160,173},
		{0,165,173},
		{0,169,173},
		{0,172,171},
		{0,173,167},
		{0,173,162},
		{0,173,157},
		{0,173,152},
		{0,173,148},
		{0,173,143},
		{0,173,138},
		{0,173,133},
		{0,173,128},
		{0,173,124},
		{0,173,119},
		{0,173,114},
		{0,173,109},
		{0,173,104},
		{0,173,100},
		{0,173,95},
		{0,173,90},
		{0,173,85},
		{0,173,80},
		{0,173,76},
		{0,173,71},
		{0,173,66},
		{0,173,61},
		{0,173,56},
		{0,173,52},
		{0,173,47},
		{0,173,43},
		{1,173,39},
		{3,173,35},
		{5,173,32},
		{6,173,31},
	};
	/**
	 * Goes to slot 13 when renderWithTables gets inverse true and to slot 14 otherwise;
	 * coefTableWide takes the other slot.
	 */
	public static int[][]                coefTableNarrow = new int[][] {
		{132,2,0},
		{134,4,0},
		{139,8,0},
		{144,12,0},
		{148,17,0},
		{150,22,0},
		{151,27,0},
		{152,32,0},
		{153,37,0},
		{154,42,0},
		{155,46,0},
		{156,49,0},
		{157,51,0},
		{158,53,0},
		{159,55,0},
		{160,57,0},
		{161,59,0},
		{162,62,0},
		{163,64,0},
		{164,66,0},
		{165,68,0},
		{166,70,0},
		{167,72,0},
		{168,74,0},
		{169,76,0},
		{170,79,0},
		{171,81,0},
		{172,84,1},
		{172,87,3},
		{173,90,4},
		{174,92,5},
		{175,95,6},
		{176,98,8},
		{177,101,9},
		{178,103,10},
		{179,106,12},
		{180,109,13},
		{181,112,14},
		{182,114,16},
		{183,117,17},
		{184,120,18},
		{185,123,20},
		{186,125,21},
		{187,128,22},
		{188,131,24},
		{189,133,25},
		{190,136,27},
		{191,139,28},
		{192,141,30},
		{193,144,31},
		{194,146,33},
		{195,149,34},
		{196,151,36},
		{197,154,37},
		{198,157,39},
		{199,159,40},
		{200,162,42},
		{201,164,43},
		{202,167,45},
		{203,169,46},
		{204,171,48},
		{205,174,50},
		{206,176,51},
		{207,179,53},
	};
	/**
	 * Read only by renderWithKernel, which copies exactly 128 rows of three ints, so the table
	 * must keep at least 128 rows.
	 */
	public static int[][]  			     coefTableFine = new int[][] {
		{145,13,0},
		{146,13,0},
		{147,14,0},
		{149,14,0},
		{151,15,0},
		{152,16,0},
		{154,16,0},
		{155,17,0},
		{157,17,0},
		{159,18,0},
		{160,19,0},
		{162,19,0},
		{164,21,0},
		{166,22,0},
		{168,22,0},
		{169,24,0},
		{171,25,0},
		{172,26,0},
		{174,26,0},
		{176,28,0},
		{178,29,0},
		{180,30,0},
		{181,32,0},
		{183,32,0},
		{185,34,0},
		{187,34,0},
		{189,36,0},
		{191,38,0},
		{193,39,0},
		{195,40,0},
		{197,41,0},
		{198,43,0},
		{199,44,0},
		{200,46,0},
		{201,47,0},
		{202,48,0},
		{203,50,0},
		{204,52,0},
		{205,54,0},
		{206,56,0},
		{207,58,0},
		{207,60,0},
		{208,62,0},
		{209,64,0},
		{209,66,0},
		{210,68,0},
		{211,70,0},
		{211,72,0},
		{212,74,0},
		{212,76,0},
		{213,78,0},
		{214,80,0},
		{214,82,0},
		{215,84,0},
		{216,86,0},
		{216,88,0},
		{217,90,0},
		{217,92,0},
		{217,94,0},
		{218,96,0},
		{219,98,0},
		{220,100,0},
		{220,102,0},
		{221,104,0},
		{221,106,0},
		{222,108,0},
		{222,110,0},
		{223,112,0},
		{224,114,0},
		{225,116,0},
		{225,118,0},
		{225,120,0},
		{226,122,0},
		{227,124,0},
		{227,126,0},
		{228,128,0},
		{228,130,0},
		{229,132,0},
		{229,134,0},
		{229,136,0},
		{230,138,0},
		{230,140,0},
		{231,142,0},
		{231,144,0},
		{231,146,0},
		{232,148,0},
		{232,150,0},
		{233,152,0},
		{233,154,0},
		{233,156,0},
		{233,159,0},
		{234,163,0},
		{235,167,0},
		{235,170,0},
		{236,174,0},
		{237,178,0},
		{237,182,0},
		{238,186,0},
		{239,191,0},
		{239,195,0},
		{240,199,0},
		{241,203,0},
		{241,207,0},
		{241,211,0},
		{241,216,0},
		{241,220,0},
		{241,224,0},
		{241,228,0},
		{241,233,0},
		{241,233,0},
		{242,235,0},
		{242,237,0},
		{243,241,0},
		{243,243,0},
		{243,243,0},
		{244,244,0},
		{244,244,0},
		{245,245,0},
		{245,245,0},
		{246,246,0},
		{246,246,5},
		{247,247,10},
		{247,247,16},
		{247,247,22},
		{248,248,30},
		{249,249,36},
		{250,250,42},
		{251,251,48},
	};

	/**
	 * The rotation branches in the tasks choose among these: fieldCentre for angle 0, fieldMinus7
	 * and fieldPlus7 for exactly -7 and 7, and the two Rest fields for every other negative or
	 * positive angle.
	 */
	public	AllocationFactory    fieldCentre, fieldMinusRest, fieldPlusRest, fieldMinus7, fieldPlus7;

	public ParamsTask			 paramsTask		= null;

	public	Bitmap				 resultBitmap;
	public	Allocation			 spareAlloc;
	public	Allocation			 inputAlloc,
							     resultAlloc;

	public 	Bitmap				 outputBitmap;
	public	Allocation			 outputAlloc,
							     polarInAlloc;
	public	Allocation			 xTransformAlloc,
							     yTransformAlloc,
							     mapAlloc1,mapAlloc2,
							     aux2Alloc;
	public	Allocation			 kernelInAlloc;
	public	Allocation			 lutAllocWide,lutAllocNarrow;

	/**
	 * Cache for rotatedPoint: sinA and cosA hold the sine and cosine of lastAngle in degrees. The
	 * initial values of 0, sin 0 and cos 0 already agree, so angle 0 needs no recompute.
	 */
	public int					 lastAngle		= 0;
	public double				 sinA		    = Math.sin(0);
	public double				 cosA		    = Math.cos(0);
	public int					 cachedIndex	= 0;

	public double				 sinBase			= Math.sin(0);
	public double				 cosBase			= Math.cos(0);
	public double				 tanBase		= Math.tan(0);
	/**
	 * Its sign selects mirrored geometry in the point conversions, and a value of 99999 or more
	 * makes rotatedPoint use the straight-line shear instead of a rotation.
	 */
	public double			     centreRadius   = 0;
	public double				 fieldAngle	    = 0;
	public double				 samplePeriod		= 0;
	public int					 sourceWidth	= 0;
	public int					 sourceHeight   = 0;
	public int					 targetWidth	= 0;
	public int					 targetHeight   = 0;
	public int					 zoneCeiling		= 0;
	public Point 				 center			= 	new Point();

	/**
	 * Set by each render call and read by the tasks. regionLeft and regionTop are used as radii,
	 * and regionRight and regionLast as angle columns.
	 */
	public int 				     regionLeft,regionTop,regionRight,regionLast,rotationAngle;
	public double				 linearScale,scaleFactor;

	private static final int              MAX_ENTRY_COUNT=64;

	/**
	 * Builds the four rotated fields in place, using the same allocation as both input and output.
	 * Lookup -12 feeds fieldMinusRest and 12 feeds fieldPlusRest, so every non-zero angle other
	 * than ±7 is rendered with the ±12 field.
	 */
	public class LutSetupTask extends AsyncTask<Integer,Integer,Object> {
		@Override
		public Object doInBackground(Integer... params) {

			script.selectLut(-7);
			script.buildLut(fieldMinus7.getAllocation(),fieldMinus7.getAllocation());

			script.selectLut(7);
			script.buildLut(fieldPlus7.getAllocation(),fieldPlus7.getAllocation());

			script.selectLut(-12);
			script.buildLut(fieldMinusRest.getAllocation(),fieldMinusRest.getAllocation());

			script.selectLut(12);
			script.buildLut(fieldPlusRest.getAllocation(),fieldPlusRest.getAllocation());

			return 0;
		}
	}

	/**
	 * Table-driven render. x and y become radius bounds and width and height become angle-column
	 * bounds for the task. Allocations for input, tables and transforms are created fresh on every
	 * call. outputAlloc and outputBitmap are not created here and must already exist.
	 */
	public	Bitmap renderWithTables(byte[] in, int x, int y, int width, int height, int angle, int type, boolean inverse) {

		InverseTask task;

		regionLeft=x;
		regionTop=y;
		regionRight=width;
		regionLast=height;
		rotationAngle=angle;
		// Sized for a full frame, but only the columns of the requested angle range are copied in
		// below.
		polarInAlloc=     Allocation.createSized(rs,Element.I8(rs),sourceWidth*sourceHeight);

		// One scratch buffer serves both tables: it is filled, copied into its allocation, then
		// refilled, which works because copy1DRangeFrom reads it immediately.
		int[]				 v2dAry		    = new int[MAX_ENTRY_COUNT*3];
		if(inverse == true) {
			for (int i = 0; i < MAX_ENTRY_COUNT; ++i) {
				v2dAry[i*3]   = coefTableNarrow[i][0];
				v2dAry[i*3+1] = coefTableNarrow[i][1];
				v2dAry[i*3+2] = coefTableNarrow[i][2];
			}
		} else {
			for (int i = 0; i < MAX_ENTRY_COUNT; ++i) {
					v2dAry[i*3]  = coefTableWide[i][0];
					v2dAry[i*3+1] = coefTableWide[i][1];
					v2dAry[i*3+2] = coefTableWide[i][2];
		    }
		}
		 // The lutAllocWide name does not decide the contents: with inverse true it holds
		 // coefTableNarrow.
		 lutAllocWide =       Allocation.createSized(rs, Element.I32(rs),MAX_ENTRY_COUNT*3);
		 lutAllocWide.copy1DRangeFrom(0,MAX_ENTRY_COUNT*3,v2dAry);

		script.bindAllocation(lutAllocWide==null?null:lutAllocWide,13);

		if(inverse == false) {
			for (int i = 0; i < MAX_ENTRY_COUNT; ++i) {
				v2dAry[i*3]   = coefTableNarrow[i][0];
				v2dAry[i*3+1] = coefTableNarrow[i][1];
				v2dAry[i*3+2] = coefTableNarrow[i][2];
			}
		} else {
			for (int i = 0; i < MAX_ENTRY_COUNT; ++i) {
					v2dAry[i*3]  = coefTableWide[i][0];
					v2dAry[i*3+1] = coefTableWide[i][1];
					v2dAry[i*3+2] = coefTableWide[i][2];
			}
		}
		lutAllocNarrow =     Allocation.createSized(rs, Element.I32(rs),MAX_ENTRY_COUNT*3);
		lutAllocNarrow.copy1DRangeFrom(0,MAX_ENTRY_COUNT*3,v2dAry);

		script.bindAllocation(lutAllocNarrow==null?null:lutAllocNarrow,14);

		Type transformType = Type.createXY(rs,Element.I8(rs),targetWidth,targetHeight);
		xTransformAlloc=Allocation.createTyped(rs,transformType);
		// The stride is taken from a real XY allocation of target size, so the script uses the row
		// pitch that allocation actually has.
		script.setStride((int) xTransformAlloc.getStride());
		yTransformAlloc=Allocation.createTyped(rs,transformType);

		// Copies one column of sourceHeight bytes for each angle column from width to height
		// inclusive, starting at offset 0. For example, width 10 and height 20 copy
		// 11*sourceHeight bytes, so in must hold at least that many.
		polarInAlloc.copy1DRangeFrom(0,(height-width+1)*sourceHeight,in);
		script.bindAllocation(polarInAlloc==null?null:polarInAlloc,7);
		script.bindAllocation(xTransformAlloc==null?null:xTransformAlloc,8);
		script.bindAllocation(yTransformAlloc==null?null:yTransformAlloc,9);

		try {
			task = new InverseTask();
			// Maps type to the script mode: 0 gives 0, 1 and 2 both give 1, and any other value
			// gives 2.
			switch (type) {
				case 0:
					task.mode = 0;
					break;
				case 2:
					task.mode = 1;
					break;
				case 1:
					task.mode = 1;
					break;
				default:
					task.mode = 2;
					break;
			}
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
			// get() blocks until doInBackground has filled outputBitmap. On failure the stack
			// trace is printed and the bitmap is returned with whatever it held before.
			task.get();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return outputBitmap;
	}

	/**
	 * Kernel-based render with the same region and type handling as renderWithTables. Its
	 * allocations are created once, on the first call, and reused afterward.
	 */
	public	Bitmap        renderWithKernel(byte[] in, int x, int y, int width, int height, int angle, int type) {

		ForwardTask task;

		regionLeft=x;
		regionTop=y;
		regionRight=width;
		regionLast=height;
		rotationAngle=angle;
		// Sizes come from sourceWidth, sourceHeight, targetWidth and targetHeight as they stand on
		// the first call. Changing them later does not resize kernelInAlloc, mapAlloc1 or
		// mapAlloc2.
		if(kernelInAlloc == null) {
			kernelInAlloc=      Allocation.createSized(rs,Element.U8(rs),sourceWidth*sourceHeight);
			int tableSize=      128;
			aux2Alloc=          Allocation.createSized(rs, Element.I32(rs),tableSize*3);
			int[] v2dAry=       new int[tableSize*3];
			for (int i = 0; i < tableSize; ++i) {
				v2dAry[i*3]   = coefTableFine[i][0];
				v2dAry[i*3+1] = coefTableFine[i][1];
				v2dAry[i*3+2] = coefTableFine[i][2];
			}
			aux2Alloc=         Allocation.createSized(rs, Element.I32(rs),tableSize*3);
			aux2Alloc.copy1DRangeFrom(0,tableSize*3,v2dAry);
			script.bindAllocation(aux2Alloc==null?null:aux2Alloc,15);

			// Uses unsigned bytes where the table path uses signed I8, so the element types of the
			// two paths differ.
			Type forwardType= Type.createXY(rs,Element.U8(rs),targetWidth,targetHeight);
			mapAlloc1=        Allocation.createTyped(rs,forwardType);
			script.setStride((int) mapAlloc1.getStride());
			mapAlloc2=        Allocation.createTyped(rs,forwardType);
		}
		// Same column-range copy as the table path, (height-width+1)*sourceHeight bytes, but into
		// the reused allocation.
		kernelInAlloc.copy1DRangeFrom(0,(height-width+1)*sourceHeight,in);
		script.bindAllocation(kernelInAlloc==null?null:kernelInAlloc,10);
		script.bindAllocation(mapAlloc1==null?null:mapAlloc1,11);
		script.bindAllocation(mapAlloc2==null?null:mapAlloc2,12);
		try {
			task = new ForwardTask();
			switch (type) {
				case 0:
					task.mode = 0;
					break;
				case 2:
					task.mode = 1;
					break;
				case 1:
					task.mode = 1;
					break;
				default:
					task.mode = 2;
					break;
			}
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
			task.get();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return outputBitmap;
	}

	/**
	 * Needs inputAlloc, resultAlloc and resultBitmap already created. Any exception is dropped
	 * without logging, and resultBitmap is returned either way.
	 */
	public	Bitmap				  renderPreview(byte[] in) { // Render preview
		try {
			// Unlike the render methods, copies the entire sourceWidth*sourceHeight frame.
			inputAlloc.copy1DRangeFrom(0, sourceWidth * sourceHeight, in);
			script.bindAllocation(inputAlloc == null ? null : inputAlloc, 4);
			script.setWidth(sourceWidth);
			script.setHeight(sourceHeight);
			AsyncTask<Integer, Integer, Object> task = new PreviewTask();
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
			task.get();
		}
		catch(Exception e) {
		}
		return resultBitmap;
	}
	/**
	 * Moves the point to be relative to center, scales it, and turns it into a radius and an
	 * atan(px/py) angle. It then maps them to radius units and a column index. Example: with
	 * sourceWidth 101 and fieldAngle 1.0, a column step is 0.01. Angle 0 then gives (0.5+0)/0.01 =
	 * 50, the middle column.
	 */
	public	Polar				  pointToPolar(Point in) {
		double px    = (in.x-center.x)*scaleFactor, py = (in.y-center.y)*scaleFactor;
		double radius= Math.sqrt(py*py+px*px);
		// atan of the ratio only covers -π/2 to π/2, measured from the y axis, which matches
		// polarToPoint using sin for x and cos for y.
		double angle = Math.atan(px/py);
		// Mirrors both values for negative centreRadius, matching the sign flips in polarToPoint.
		if(centreRadius < 0) {
			radius = -radius;
			angle = -angle;
		}

		radius=(radius-centreRadius)/linearScale;
		angle=((fieldAngle/2)+angle)/(fieldAngle/(sourceWidth-1.0));
		Polar         result = new Polar();
		result.angle = angle;
		result.radius = radius;
		return result;
	}
	/**
	 * Converts to a point, then applies the rotation angle in degrees. The in argument has its
	 * radius overwritten with 0, so callers must not reuse that Polar afterward.
	 */
	public	Point			      rotatedPoint(Polar in, int angle) {
		Point out=     polarToPoint(in);

		if(angle != lastAngle) {
			 lastAngle = angle;
			 cosA      = Math.cos(angle / 180.0 * 3.141592653589793);
			 sinA      = Math.sin(angle / 180.0 * 3.141592653589793);
		}
		// In line mode x is sheared by y*sin and y is scaled by cos, computed directly rather than
		// from the cache.
		if(centreRadius >= 99999) { // lines
			out.x-=out.y*Math.sin(angle/180.0*3.141592653589793);
			out.y=out.y*Math.cos(angle/180.0*3.141592653589793);
		}
		else {
			int   sign=centreRadius<0?-1:(centreRadius==0?0:1);
			// The pivot is the point at radius 0 on the same angle column, so the rotation turns
			// the point about that pivot.
			in.radius=0;
			Point centre=  polarToPoint(in);
			double x=      out.x-centre.x;
			double y=      out.y-centre.y;
			out.x=
			centre.x+      (x*cosA -y*sinA);
			out.y=
			centre.y+      (y*cosA +x*sinA);
		}
		return out;
	}
	public	Point				  polarToPoint(Polar in) {

		// Undoes the radius mapping of pointToPolar: radius 0 lands at centreRadius/scaleFactor
		// from center.
		double          radius=((in.radius*linearScale)+centreRadius)/scaleFactor;
		radius=centreRadius<0?-radius:radius;
		double          angle =in.angle;
		// Centers the column index and converts it to radians. For example, with sourceWidth 101
		// and fieldAngle 1.0, column 75 gives (75-50)*0.01 = 0.25.
		angle=(angle-((sourceWidth-1)/2.0))*(fieldAngle/(sourceWidth-1));

		double tX=           Math.sin(angle)*radius,
		       tY=           Math.cos(angle)*radius;

		Point result=        new Point();
		result.x=
		tX+center.x;
		result.y=
		center.y+tY;
		// For negative centreRadius the y offset is mirrored about center.y. Together with the
		// negated radius, this makes y follow cos*radius, while x follows the negated sin term.
		if(centreRadius < 0) {
			result.y=
			(-tY)+center.y;

		}
		return result;
	}

	/**
	 * Background half of renderWithTables. It reads the shared region fields, bounds the affected
	 * target pixels, selects a field by rotation and runs the inverse pass into outputBitmap. mode
	 * defaults to 2 when the caller does not set it.
	 */
	public class InverseTask extends AsyncTask<Integer,Integer,Object>
	{
		public int       mode;
		public InverseTask() {
			super();
			mode = 2;
		}
		@Override
		public Object doInBackground(Integer... params) {

			// Only this task calls invoke(0) before the pass. ForwardTask and PreviewTask go
			// straight to their passes.
			script.invoke(0);


			// Names aside, these four polars pair each radius bound (regionLeft, regionTop) with
			// each angle bound (regionRight, regionLast). The fifth uses the middle column at
			// radius regionTop.
			Polar leftTop= new Polar();
			leftTop.radius=regionLeft;
			leftTop.angle =regionLast;
			Polar topRight=      new Polar();
			topRight.radius=     regionTop;
			topRight.angle=      regionRight;
			Polar bottomLeft=    new Polar();
			bottomLeft.radius=   regionLeft;
			bottomLeft.angle=    regionRight;
			Polar bottomRight=   new Polar();
			bottomRight.radius=regionTop;
			bottomRight.angle= regionLast;
			Polar        top=    new Polar();
			top.radius=          regionTop;
			top.angle=           sourceWidth/2;

			Point        pl=    rotatedPoint(leftTop,rotationAngle),
						 pt=    rotatedPoint(topRight,rotationAngle),
						 pr=    rotatedPoint(bottomLeft,rotationAngle),
						 pb=    rotatedPoint(bottomRight,rotationAngle),
						 pa=    rotatedPoint(top,rotationAngle);

			// Takes min and max over specific corner pairs only, so the box matches the expected
			// corner order rather than a min and max over all four.
			double			 left=
						 pr.x<pt.x ? pr.x : pt.x,
						 right=
						 pl.x>pb.x ? pl.x : pb.x,
						 bottom=
						 pr.y<pl.y ? pr.y : pl.y,
						 top2=
								 pt.y>pb.y ? pt.y : pb.y;
			// the region spans the middle column, so its outer edge can bulge past the corners
			if(regionRight <= sourceWidth/2 && regionLast >= sourceWidth/2)
				top2=top2>pa.y?top2:pa.y;

			// round the lower bounds up to the next whole pixel
			int start_x=                   (int)(left+.9999999),
				end_x=                     (int)right,
				start_y=                   (int)(bottom+.9999999),
				end_y=                     (int)top2;
			// Keeps the scan window one pixel inside the target on every side. For example,
			// targetWidth 640 caps end_x at 638 and start_x never goes below 1.
			if(start_x <1)                 start_x=1;
			if(start_y <1)                 start_y=1;
			if(end_x>targetWidth-1-1)      end_x=(targetWidth-1)-1;
			if(end_y>targetHeight-1-1)     end_y=(targetHeight-1)-1;

			script.setRegion(regionLeft,regionTop,regionRight,regionLast,rotationAngle, sourceHeight);

			script.prepareInverse(yTransformAlloc,yTransformAlloc);

			// A rotation of exactly ±7 uses its own field, and any other non-zero angle falls to
			// the matching Rest field.
			if(rotationAngle == 0)
				script.inverseField(fieldCentre.getAllocation(),xTransformAlloc);
			else if(rotationAngle == -7)
				script.inverseField(fieldMinus7.getAllocation(),xTransformAlloc);
			else if(rotationAngle < 0)
				script.inverseField(fieldMinusRest.getAllocation(),xTransformAlloc);
			else if(rotationAngle == 7)
				script.inverseField(fieldPlus7.getAllocation(),xTransformAlloc);
			else if(rotationAngle > 0) {
				script.inverseField(fieldPlusRest.getAllocation(), xTransformAlloc);
			}
			if(start_x <1) start_x=1;
			if(start_y <1) start_y=1;
			if(end_x>targetWidth-1-1) end_x=(targetWidth-1)-1;
			if(end_y>targetHeight-1-1) end_y=(targetHeight-1)-1;

			// The final 1 is passed unchanged in both tasks.
			script.runInverse(start_x,end_x,start_y,end_y,mode,1);
			// The output is converted from yTransformAlloc, which prepareInverse received as both
			// input and output, while xTransformAlloc holds the field result.
			script.inverseConvert(yTransformAlloc,outputAlloc);
			outputAlloc.copyTo(outputBitmap);

			return 0;
		}
	}

	/**
	 * Mirror of InverseTask for renderWithKernel. It uses slots 10 to 12 through mapAlloc1 and
	 * mapAlloc2 and omits the initial invoke(0).
	 */
	public class ForwardTask extends AsyncTask<Integer,Integer,Object>
	{
		public int      mode;
		public ForwardTask() {
			super();
			mode=2;
		}
		@Override
		public Object doInBackground(Integer... params) {

			// Same corner pairing as InverseTask: radii regionLeft and regionTop crossed with
			// columns regionRight and regionLast, plus the middle column at regionTop.
			Polar leftTop=   new Polar();
			leftTop.radius=  regionLeft;
			leftTop.angle=   regionLast;
			Polar            topRight=new Polar();
			topRight.radius= regionTop;
			topRight.angle=  regionRight;
			Polar bottomLeft=new Polar();
			bottomLeft.radius=
					regionLeft;
			bottomLeft.angle=regionRight;
			Polar bottomRight=
					new Polar();
			bottomRight.radius=
					regionTop;
			bottomRight.angle=
					regionLast;
			Polar top=new Polar();
			top.radius=regionTop;
			top.angle =sourceWidth/2;

			Point pl=rotatedPoint(leftTop,rotationAngle),
					pt=rotatedPoint(topRight,rotationAngle),
					pr=rotatedPoint(bottomLeft,rotationAngle),
					pb=rotatedPoint(bottomRight,rotationAngle),
					pa=rotatedPoint(top,rotationAngle);

			double left=pr.x<pt.x?pr.x:pt.x,
					right=pl.x>pb.x?pl.x:pb.x,
					bottom=pr.y<pl.y?pr.y:pl.y,
					top2=pt.y>pb.y?pt.y:pb.y;

			if(regionRight <= sourceWidth/2 && regionLast >= sourceWidth/2)
				top2=top2>pa.y?top2:pa.y;

			int 	start_x=(int)(left+.9999999),
					end_x=(int)right,
					start_y=(int)(bottom+.9999999),
					end_y=(int)top2;
			if(start_x <1) start_x=1;
			if(start_y <1) start_y=1;
			if(end_x>targetWidth-1-1) end_x=(targetWidth-1)-1;
			if(end_y>targetHeight-1-1) end_y=(targetHeight-1)-1;
			script.setRegion(regionLeft,regionTop,regionRight,regionLast,rotationAngle, sourceHeight);
			// mapAlloc2 is prepared in place and later converted into outputAlloc, while mapAlloc1
			// receives the rotation field.
			script.prepareForward(mapAlloc2,mapAlloc2);
			if(rotationAngle == 0)
				script.forwardField(fieldCentre.getAllocation(),mapAlloc1);
			else if(rotationAngle == -7)
				script.forwardField(fieldMinus7.getAllocation(),mapAlloc1);
			else if(rotationAngle < 0)
				script.forwardField(fieldMinusRest.getAllocation(),mapAlloc1);
			else if(rotationAngle == 7)
				script.forwardField(fieldPlus7.getAllocation(),mapAlloc1);
			else if(rotationAngle > 0)
				script.forwardField(fieldPlusRest.getAllocation(),mapAlloc1);
			if(start_x <1) start_x=1;
			if(start_y <1) start_y=1;
			if(end_x>targetWidth-1-1) end_x=(targetWidth-1)-1;
			if(end_y>targetHeight-1-1) end_y=(targetHeight-1)-1;
			// mode comes from renderWithKernel's type mapping: 0, 1 or 2.
			script.runForward(start_x,end_x,start_y,end_y,mode,1);
			script.forwardConvert(mapAlloc2,outputAlloc);
			outputAlloc.copyTo(outputBitmap);
			return 0;
		}
	}


	/**
	 * Renders with fieldCentre only, with no region or rotation.
	 */
	public class   PreviewTask extends AsyncTask<Integer,Integer,Object>
	{
		@Override
		public Object doInBackground(Integer... params) {

			script.previewRender(fieldCentre.getAllocation(),resultAlloc);
			resultAlloc.copyTo(resultBitmap);
			return 0;
		}
	}

	/**
	 * Reads the geometry fields at the moment it runs, so changes made after it runs reach the
	 * script only when it is executed again. fieldCentre is rebuilt in place from those values.
	 */
	public class   ParamsTask extends AsyncTask<Integer,Integer,Object>
	{
		@Override
		public Object doInBackground(Integer... params) {

			// Values are narrowed to float here, so the script sees reduced precision compared
			// with the double math in pointToPolar and polarToPoint.
			script.setParams(sourceWidth,sourceHeight,
							 (float) centreRadius, (float) fieldAngle,(float)scaleFactor,(float)linearScale,(float)center.x, (float)center.y);
			script.buildMap(fieldCentre.getAllocation(),fieldCentre.getAllocation());
			return 0;
		}
	}

	/**
	 * Uses double coordinates, so results from polarToPoint are not rounded until the tasks cast
	 * the bounds to int.
	 */
	public static class Point {
		public double x;
		public double y;
	}

	/**
	 * Holds angle as a column index along sourceWidth, not radians, and radius in the units of
	 * linearScale.
	 */
	public static class Polar {
		public double angle;
		public double radius;
	}


}
