/*
 * Player sprite that keeps its own posX/posY and copies them to the sprite at the end of each
 * physics tick. updatePhysics runs one tick: it probes the level's floor rows through
 * moveHorizontally, follows a parabolic jump from groundY, lands on the highest floor under either
 * foot and stops at solid cells overhead, breaking cell 13. Falling below the play area calls
 * loseLife, after which updateDying animates the death until it returns false; updateAnimation
 * picks the frame from facing, size, walking, jumping and crouching.
 */
package unnamed;

import com.siemens.mp.color_game.Sprite;

import javax.microedition.lcdui.Image;

public class Hero extends Sprite {
  /**
   * Static, so every Hero shares it; it is the linear term of the jump arc, raised while charging
   * up to 12 and reset to 6 on landing.
   */
  public static int jumpSpeed = 6;
  public int posX;
  public int posY;
  public int groundY;
  public int jumpStep;
  public int moveStep;
  public int facing;
  public int collisionHeight;
  public int bottomOffset;
  public boolean active;
  public boolean onPlatform;
  public boolean blocked;
  public boolean jumping;
  public boolean charging;
  public boolean jumpQueued;
  public LevelMap level;
  public GameScreen gameScreen;
  public int lives;
  public int coins;
  public int idleTicks;
  public int energy;
  public boolean big;
  public boolean animatingGrowth;
  public int growthTimer;
  public int walkFrame;
  public int animTick;
  public boolean falling;
  public boolean fallingStraight;
  public int leftFootOffset;
  public int rightFootOffset;
  public int leftCell;
  public int rightCell;
  public int ceilingY;
  public int footOffsetY;
  public int frontCell;
  public int backCell;
  public int middleCell;
  public int stepSize;
  public int footOffset;
  public boolean crouching;
  public boolean pushed;
  public boolean standing;
  public int arcStep;
  public int deathPhase;
  public int previousY;
  public int renderY;

  public Hero(Image image, LevelMap level, int x, GameScreen gameScreen) {
    super(image, 14, 16);
    active = false;
    onPlatform = false;
    jumping = false;
    charging = false;
    jumpQueued = false;
    crouching = false;
    standing = true;
    pushed = false;
    lives = 2;
    coins = 0;
    idleTicks = 0;
    energy = 100;
    big = false;
    animatingGrowth = false;
    growthTimer = 30;
    walkFrame = 0;
    animTick = 0;
    previousY = -1;
    renderY = -1;
    falling = false;
    fallingStraight = false;
    stepSize = 3;
    this.gameScreen = gameScreen;
    footOffset = 8;
    facing = 1;
    moveStep = 2;
    collisionHeight = 12;
    bottomOffset = 4;
    this.level = level;
    // Feet rest on the floor row of the starting column; e.g. column 3 with floor row 6 gives (24,
    // 40) with footOffset 8.
    setPosition(x * 8, level.findFloorRow(x, 0) * 8 - footOffset);
    posX = getX();
    groundY = posY = getY();
  }

  public void setLives(int l)
  {
    lives = l;
  }

  public int getLives()
  {
    return lives;
  }

  public int getCoins()
  {
    return coins;
  }

  public void addCoins(int c)
  {
    coins += c;
  }

  public void setFacing(int direction)
  {
    facing = direction;
  }

  public boolean isActive()
  {
    return active;
  }

  public void setOnPlatform(boolean s)
  {
    onPlatform = s;
  }

  public boolean isOnPlatform()
  {
    return onPlatform;
  }

  public void fallStep()
  {
    posY += 16;
    setPosition(posX, posY);
  }

  public void setCharging(boolean charging)
  {
    this.charging = charging;
  }

  public boolean isJumping()
  {
    return jumping;
  }

  public void setJumping(boolean pressed)
  {
    jumping = pressed;
    // A jump is queued only while the hero is active.
    if (active && jumping)
      jumpQueued = true;
  }

  public void setActive(boolean set)
  {
    active = set;
  }

  public boolean isStanding()
  {
    return standing;
  }

  public void loseLife(int phase)
  {
    // One life a death: a hero already dying loses no more in the same tick.
    if ( !standing)
      return;
    deathPhase = phase;
    --lives;
    // groundY becomes the base of the death arc that updateDying follows.
    groundY = posY;
    standing = false;
  }

  private void breakBlock(int col, int row)
  {
    // The hit block becomes cell 18, and gameScreen is given the column and the spawn type stored
    // for that cell.
    level.setCell(col, row, 18);
    gameScreen.revealItems(col, level.levelData.getSpawnType(col, row));
  }

  public boolean isBig()
  {
    return big;
  }

  public void setBig(boolean big)
  {
    // The offset depends on whether the hero was big, before that is overwritten.
    if (this.big) {
      setBottomOffset(0);
    }
    else {
      setBottomOffset(4);
    }
    animatingGrowth = true;
    this.big = big;
  }

  public void setBottomOffset(int o)
  {
    // collisionHeight is the part of the 16-pixel sprite below the offset; e.g. offset 4 gives 12.
    bottomOffset = o;
    collisionHeight = 16 - bottomOffset;
  }

  /**
   * Axis-aligned bounding-box test against an enemy.
   */
  public boolean collidesWith(Enemy baddie)
  {
    // Horizontal overlap uses a 12-pixel hero width; vertically the hero box runs from
    // y+bottomOffset to y+16. E.g. hero y 40 with offset 4 meets an 8-high enemy at y 42, since 42
    // <= 44 and 50 > 44.
    if ((baddie.getX() >= getX() &&
         getX() + 12 /* width */ > baddie.getX() ||
         baddie.getX() <= getX() &&
         baddie.getX() + baddie.getSpanWidth() > getX()) &&
        (baddie.getY() >= getY() + bottomOffset &&
         baddie.getY() < getY() + 16 /* height */ ||
         baddie.getY() <= getY() + bottomOffset &&
         baddie.getY() + baddie.getSpanHeight() > getY() + bottomOffset))
    {
      return true;
    }
    return false;
  }

  public boolean updateDying()
  {
    standing = false;
    if (deathPhase == 0) {
      setFrame(20);
      posX = getX() + (facing * 3);
      // Arc with a linear term of 12: heights 0, 11, 20, 27 and so on to a peak of 36 at step 6,
      // back at groundY by step 12, after which it drops until posY passes 80 and false is
      // returned; phase 1 just falls 8 pixels a tick.
      posY = groundY - ((12 * arcStep) - (arcStep * arcStep * 1));
      ++arcStep;
    }
    else {
      posY += 8;
    }
    setPosition(posX, posY);
    if (posY > 80)
      return false;
    return true;
  }

  public void updateAnimation()
  {
    if (animatingGrowth) {
      // While the hero grows or shrinks, animTick flips between 0 and 10 for 30 ticks.
      if (animTick == 10)
        animTick = 0;
      else
        animTick = 10;
      --growthTimer;
      if (growthTimer == 0) {
        growthTimer = 30;
        animatingGrowth = false;
      }
    }
    else {
      if (big)
        animTick = 10;
      else
        animTick = 0;
    }
    // Frame base is 0 facing right or 5 facing left, plus 10 when big. Later setFrame calls
    // override earlier ones, so crouch beats jump and idle, which beat the walk frame; e.g. big,
    // facing left and jumping gives 5+10+4=19.
    int imgIndex = 0;
    if (facing == 1)
      imgIndex = 0 + animTick;
    else
      imgIndex = 5 + animTick;

    if (onPlatform)
      imgIndex = 0 + animTick;

    if (active) {
      setFrame(imgIndex + walkFrame);
      // walkFrame runs 0, 1, 2, 3 and then cycles 1 to 3.
      ++walkFrame;
      if (walkFrame > 3)
        walkFrame = 1;
    }
    if (jumping)
      setFrame(imgIndex + 4);
    if ( !active && !jumping)
      setFrame(imgIndex); // idle frame
    if (crouching) {
      if (facing == 1)
        setFrame(21);
      else
        setFrame(22);
    }
  }

  public boolean isPushed()
  {
    return pushed;
  }

  public void standUp()
  {
    if (big) {
      setBottomOffset(0);
      crouching = false;
    }
  }

  /**
   * Cell 19 below the player pushes it right and cell 20 pushes it left. A
   * big player that is not pushed starts crouching.
   */
  public void checkPushes()
  {
    // Samples the cell just under the feet at the column of posX; the second read repeats the
    // lookup after a possible push right.
    int cell =
      level.getCell( (posX - level.getX()) / 8,
                    (posY + footOffset + 9) / 8);
    if (cell == 19) {
      ++posX;
      pushed = true;
    }
    cell =
      level.getCell( (posX - level.getX()) / 8,
                    (posY + footOffset + 9) / 8);
    if (cell == 20) {
      posX -= 6;
      pushed = true;
    }
    // A big hero with no push crouches, which shrinks its collision box to 12 pixels.
    if ( !pushed && big) {
      crouching = true;
      setBottomOffset(4);
    }
    setPosition(posX, posY);
  }

  private void moveHorizontally(int horizontalIntent)
  {
    // blocked stays true unless the probe ahead allows the step.
    blocked = true;
    if (big) {
      footOffsetY = 0;
    }
    else {
      footOffsetY = footOffset;
    }

    // The floor row findFloorRow returns for each probe column, times 8, is compared as a pixel y
    // with the feet at posY+footOffset; the front probe is at posX+12, the back at posX and the
    // middle at posX+6.
    frontCell =
      level.findFloorRow( (posX + 12 - level.getX()) / 8,
                         (posY + footOffsetY) / 8) * 8;
    backCell =
      level.findFloorRow( (posX - level.getX()) / 8,
                         (posY + footOffsetY) / 8) * 8;
    middleCell =
      level.findFloorRow( (posX + 6 - level.getX()) / 8,
                         (posY + footOffsetY) / 8) * 8;
    if (facing == 1) {
      // Moves only when the floor ahead is at or below the feet; e.g. feet at 48 pass with floor
      // 48 and are stopped by floor 40. If the middle floor is then lower, the hero starts falling
      // straight. A blocked hero with no intent is nudged one pixel away from the wall.
      if (frontCell >= posY + footOffset) {
        posX = getX() + (stepSize * facing * horizontalIntent);
        blocked = false;
        if ( !jumping && middleCell > posY + footOffset) {
          jumping = true;
          fallingStraight = true;
        }
      }
      if ( (frontCell < posY + footOffset) && horizontalIntent == 0)
        --posX;
    }
    else {
      if (backCell >= posY + footOffset) {
        posX = getX() + (stepSize * facing * horizontalIntent);
        blocked = false;
        if ( !jumping && middleCell > posY + footOffset) {
          jumping = true;
          fallingStraight = true;
        }
      }
      if ( (backCell < posY + footOffset) && horizontalIntent == 0)
        ++posX;
    }
  }

  public void updatePhysics(int horizontalIntent)
  {
    // Foot probe offsets into the 14-pixel frame depend on facing.
    if (facing == 1) {
      leftFootOffset = 4;
      rightFootOffset = 9;
    }
    else {
      leftFootOffset = 3;
      rightFootOffset = 9;
    }
    // Falling past y 57 costs a life; loseLife ignores repeats while the hero is already down.
    if (posY > 57) {
      jumping = false;
      active = false;
      loseLife(1);
    }
    // Cell 10 at head height in either probed column is cleared to 0, reported to
    // gameScreen.onGoal and counted in coins; only one such cell is cleared a tick.
    if (posY > 0) {
      if (level.getCell( (posX + 1 - level.getX()) / 8, posY / 8) ==
          10 ||
          level.getCell( (posX + 9 - level.getX()) / 8, posY / 8) ==
          10) {
        if (level.getCell( (posX + 1 - level.getX()) / 8, posY / 8) ==
            10)
          level.setCell( (posX + 1 - level.getX()) / 8, posY / 8,
                        0);
        else
          level.setCell( (posX + 9 - level.getX()) / 8, posY / 8,
                        0);
        gameScreen.onGoal();
        ++coins;
      }
    }
    if (active) {
      stepSize = 3;
      onPlatform = false;
    }
    else {
      // When not active, cell 23 at posY+20 sets onPlatform and slows steps to 1 pixel.
      if (level.getCell( (posX + 5 - level.getX()) / 8, (posY + 20) / 8) ==
          23) {
        onPlatform = true;
        stepSize = 1;
      }
      else {
        onPlatform = false;
        stepSize = 3;
      }
    }
    // Off a platform and not active, the hero gets only moveHorizontally's wall nudge and ledge
    // check; otherwise the intent moves it by stepSize.
    if ( !active && !onPlatform) {
      moveHorizontally(0);
    }
    else {
      moveHorizontally(horizontalIntent);
    }

    if (jumping) {
      if ( !fallingStraight) {
        previousY = posY;
        // Height above groundY is jumpSpeed*step - step*step; with speed 6, steps 0 to 4 give 0,
        // 5, 8, 9, 8, so falling starts at step 4 once posY exceeds previousY.
        posY = groundY - ((jumpSpeed * jumpStep) - (jumpStep * jumpStep * 1));
        ++jumpStep;
        if (posY > previousY)
          falling = true;
        else
          falling = false;
      }
      else {
        falling = true;
        // A straight fall, used after walking off a ledge or hitting a ceiling, drops 8 pixels a
        // tick.
        posY += 8;
      }
      if (posY > 0) {
        if (falling) {

          // Lands when the floor under either foot, probed 2 pixels below the feet, is above them:
          // posY is set so the feet rest on that floor, and when posY reaches ceilingY, which is
          // (9 - column height) * 8, it is set to ceilingY - footOffset instead.
          leftCell =
            level.findFloorRow( (posX + leftFootOffset - level.getX()) / 8,
                               (posY + footOffset + 2) / 8) * 8;
          rightCell =
            level.findFloorRow( (posX + rightFootOffset - level.getX()) / 8,
                               (posY + footOffset + 2) / 8) * 8;
          if (leftCell < posY + footOffset || rightCell < posY + footOffset) {
            jumping = false;
            if (leftCell < posY + footOffset) {
              ceilingY =
                (9 - level.getColumnHeight(
                    (posX + leftFootOffset - level.getX()) / 8)) * 8;
              posY = leftCell - footOffset;
              if (posY >= ceilingY)
                posY = ceilingY - footOffset;
            }
            if (rightCell < posY + footOffset) {
              posY = rightCell - footOffset;
              ceilingY =
                (9 - level.getColumnHeight(
                    (posX + rightFootOffset - level.getX()) / 8)) * 8;
              if (posY >= ceilingY)
                posY = ceilingY - footOffset;
            }
          }
          // Landing resets the arc: groundY becomes the new base and jumpSpeed returns to 6.
          if ( !jumping) {
            jumpStep = 0;
            groundY = posY;
            jumpSpeed = 6;
            fallingStraight = false;
          }
        }
        else {
          // Holding charge while rising adds 1 to the arc's linear term each tick, up to 12.
          if (charging) {
            ++jumpSpeed;
            if (jumpSpeed > 12)
              jumpSpeed = 12;
          }
          gameScreen.markAction();
          leftCell =
            level.getCell( (posX + leftFootOffset - level.getX()) / 8, (posY -
              1) / 8);
          rightCell =
            level.getCell( (posX + rightFootOffset - level.getX()) / 8, (posY -
              1) / 8);
          // Cells 11 to 22 over either head probe stop the rise. The hero falls straight from here
          // and is drawn for this tick snapped under that row; e.g. posY 35 when small gives
          // (34/8)*8+5=37. A cell 13 there is broken.
          if (leftCell > 10 && leftCell < 23 ||
              rightCell > 10 && rightCell < 23) {
            fallingStraight = true;
            jumpStep = 0;
            if ( !big)
              renderY = (posY - 1) / 8 * 8 + 5;
            else
              renderY = (posY - 1) / 8 * 8 + 8;
            groundY = posY;
            if (leftCell == 13)
              breakBlock( (posX + leftFootOffset - level.getX()) / 8, (posY -
                1) / 8);
            else if (rightCell == 13)
              breakBlock( (posX + rightFootOffset - level.getX()) / 8, (posY -
                1) / 8);
          }
        }
      }
    }
    // posX is kept at 1 or more.
    if (posX < 1)
      posX = 1;
    if (posY > 54) {
      jumping = false;
      active = false;
      loseLife(1);
    }
    // renderY only moves the drawn sprite for one tick; posY keeps the physics position.
    if (renderY > -1)
      setPosition(posX, renderY);
    else
      setPosition(posX, posY);
    renderY = -1;
  }
}
