/*
 * Describes int arrays to an array pool: reports 4 as its maximum size, measures and allocates
 * arrays, and gives a tag.
 */
package unnamed;

public final class IntArrayPool implements ArrayPoolAdapter<int[]> {
   @Override
   public int getMaxSize() {
      return 4;
   }

   @Override
   public int getLength(int[] array) {
      return array.length;
   }

   @Override
   public int[] newArray(int size) {
      return new int[size];
   }

   @Override
   public String getTag() {
      return "IntegerArrayPool";
   }
}
