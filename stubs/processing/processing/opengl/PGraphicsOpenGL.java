/*
 * Stand-in for Processing (processing.opengl.PGraphicsOpenGL): the OpenGL renderers' type, which
 * the engine tests for when it chooses how to draw. Drawing is PGraphics' own.
 */
package processing.opengl;

import processing.core.PGraphics;

public class PGraphicsOpenGL extends PGraphics {
}
