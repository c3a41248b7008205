/*
 * Groups two objects and two collections whose types depend on the constructor. Built from a Game,
 * it holds the map, the viewport, an ArrayList and an ArrayDeque. The no-argument form uses four
 * HashSets. releaseAll empties the removed list and takes each NumberDisplay out of the viewport
 * layer's sprites. It casts removed to ArrayList and second to SpriteLayer, so it works only on
 * the Game-built form.
 */
package app.game;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import canvas.SpriteLayer;
import minesweeper.Game;

public final class SessionTracker {
   public final Object first;
   public final Object second;
   public final AbstractCollection<?> removed;
   public final AbstractCollection<?> active;
   public Object owner;

   public SessionTracker(Game game) {
      this.owner = game;
      this.second = game.viewport;
      this.first = game.map;
      this.removed = new ArrayList<>();
      this.active = new ArrayDeque<>();
   }

   public SessionTracker() {
      this.first = new HashSet<>();
      this.second = new HashSet<>();
      this.removed = new HashSet<>();
      this.active = new HashSet<>();
   }

   public final void releaseAll() {
      Iterator<?> iterator = ((ArrayList<?>) this.removed).iterator();

      while(iterator.hasNext()) {
         NumberDisplay display = (NumberDisplay)iterator.next();
         iterator.remove();
         ((SpriteLayer)this.second).sprites.remove(display);
      }

   }
}
