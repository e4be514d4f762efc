/*
 * Groups one level's textures (finished picture, outline, slice images) with the box where the
 * outline is drawn.
 */
package com.belrarix.gtagame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;

public class Level { // информация про каждый уровень игры
    Texture fullImage;
    Texture contourImage;
    Texture[] partsImages;
    /**
     * Its height also sets each falling slice's height in GameScreen.
     */
    Rectangle fullImageBox;

    public Level(Texture full, Texture contour, Texture[] parts, Rectangle imBox){
        fullImage=full;
        contourImage=contour;
        partsImages=parts;
        fullImageBox=imBox;
    }
}
