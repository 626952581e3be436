package br.com.obrovio.view;

// Maps each capture mode to its branch index in a switch
public final class PhotoModeMappings {
   /**
    * Modes other than MANUAL and AUTO stay at 0.
    */
   public static final int[] MODE_BRANCHES = new int[PhotoActivity.CaptureMode.values().length];

   static {
      MODE_BRANCHES[PhotoActivity.CaptureMode.MANUAL.ordinal()] = 1;
      MODE_BRANCHES[PhotoActivity.CaptureMode.AUTO.ordinal()] = 2;
   }
}
