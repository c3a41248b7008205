/*
 * Holds two search nodes and a best sampled set. toString prints only second and best.
 */
package game.model;

public final class SearchState
{
    public SearchNode first;
    public SearchNode second;
    public SampledCellSet best;

    @Override
    public final String toString() {
        return String.format("%s $%s", new Object[] { this.second, this.best });
    }
}
