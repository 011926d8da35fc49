package miviza.basicodemine.videolayout;

public final class R {

   public static final class styleable {

      public static final int VideoLayout_adjustViewBounds = 0;
      public static final int VideoLayout_loop = 1;
      public static final int VideoLayout_path_or_url = 2;
      public static final int VideoLayout_sound = 3;
      public static final int VideoLayout_video_gravity = 4;
      public static final int[] VideoLayout = new int[]{2130968625, 2130969529, 2130969770, 2130970002, 2130970302};
   }

   public static final class string {

      public static final int app_name = 2131951658;
   }

   public static final class id {

      public static final int centerCrop = 2131362273;
      public static final int centerInside = 2131362274;
      public static final int end = 2131362485;
      public static final int fitXY = 2131362585;
      public static final int start = 2131363548;
   }

   public static final class attr {

      public static final int adjustViewBounds = 2130968625;
      public static final int loop = 2130969529;
      public static final int path_or_url = 2130969770;
      public static final int sound = 2130970002;
      public static final int video_gravity = 2130970302;
   }
}
