/*
 * Holds seven text sizes and seven alpha values for a screen scale and a difficulty. Difficulty 1
 * picks the larger size set and sets large; difficulties 2 and 3 share the smaller set.
 */
package app.core2;

public final class SizeTable {
   public int scale;
   public int[] alphas;
   public int[] sizes;
   public boolean large;

   public SizeTable(int scale, int currentDifficulty) {
      this.scale = scale;
      // The alpha values are the same at every difficulty.
      this.alphas = new int[]{242, 127, 115, 102, 89, 77, 51};
      // Difficulty values start at 1
      if (currentDifficulty == 0) {
         throw null;
      }
      switch (currentDifficulty) {
         case 1:
            this.sizes = new int[]{60, 40, 35, 33, 30, 28, 25};
            this.large = true;
            break;
         case 2:
         case 3:
            this.sizes = new int[]{40, 30, 28, 25, 23, 20, 18};
            this.large = false;
            break;
      }
      for (int j = 0; j < 7; j++) {
         // Each size is multiplied by scale × 1.4 / 1140 and truncated. For example, 60 at scale
         // 1140 becomes 84, and 40 at scale 720 gives 35.37, which becomes 35.
         this.sizes[j] = (int) (((double) (this.sizes[j] * this.scale) * 1.4) / 1140.0);
      }
   }

}
