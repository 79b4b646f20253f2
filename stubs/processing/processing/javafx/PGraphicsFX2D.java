/*
 * Stand-in for Processing (processing.javafx.PGraphicsFX2D): the desktop JavaFX renderer's type,
 * which the engine tests for when it chooses how to draw. Drawing is PGraphics' own.
 */
package processing.javafx;

import processing.core.PGraphics;

public class PGraphicsFX2D extends PGraphics {
}
