/*
 * Exposes a grid's row count, column count and a total.
 */
package levels;

public interface Counts {
   int getRows();

   int getCols();

   int getTotal();
}
