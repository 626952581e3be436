package br.com.obrovio.view;

// Maps each capture mode to its branch index in a switch
public final class PhotoModeMappings {
   /**
    * Modes other than MANUAL and AUTO stay at 0.
    */
   public static final int[] $EnumSwitchMapping$0 = new int[PhotoActivity.CaptureMode.values().length];

   static {
      $EnumSwitchMapping$0[PhotoActivity.CaptureMode.MANUAL.ordinal()] = 1;
      $EnumSwitchMapping$0[PhotoActivity.CaptureMode.AUTO.ordinal()] = 2;
   }
}
