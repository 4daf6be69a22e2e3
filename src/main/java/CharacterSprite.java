/*
 * Builds and runs one on-screen character: the figure whose art follows GameCanvas.isMale (types 0
 * and 1), a still image that can carry a quest marker (types 2 to 11), or an animated type (12 to
 * 20). The constructor reads a stat record from GameCanvas.records through readShort, then picks
 * art and geometry by type, sharing images through static caches on GameCanvas and adding boosts
 * keyed on GameCanvas.battleSlots[2].level. Each tick advanceFrame steps the animation cells and
 * draw renders the current cell or image, quest markers and a floating damage number. move and
 * step shift the sprite inside a bounded area, and resetState links stance to facing.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CharacterSprite {//角色精灵
  /**
   * Both flags must allow drawing; visible also gates advanceFrame, while hidden only stops draw.
   */
  boolean hidden = false;
  boolean visible = true;
  boolean moving;
  /**
   * Set when the current row wraps back to its first cell; only setAnimation clears it.
   */
  boolean animDone;
  int animId;
  /**
   * Row index into animData.cells and animData.cellCounts.
   */
  int animState;
  int prevState = -1;
  int frameIndex = 0;
  /**
   * Index of the current cell; each cell takes two ints in its row, a frame number then a
   * duration.
   */
  int subFrame;
  /**
   * Ticks already spent on the current cell, compared against that cell's duration.
   */
  private int frameTime;
  int tickCount;
  /**
   * Byte cursor into GameCanvas.records; each readShort advances it by two.
   */
  private int dataPos;
  int slot;
  int type;
  int maxHp;
  int hp;
  int minAttack;
  int maxAttack;
  int attack;
  int defense;
  int speed;
  int jumpHeight;
  int stunTime;
  int range;
  int critChance;
  int baseX;
  int baseY;
  int bonus;
  int bonusMax;
  int effectTimer;
  int floatTimer;
  /**
   * Only 1 to 4 are set through setStance; resetState turns 4 into facing 1 and anything else into
   * -1.
   */
  byte stance;
  public int offsetX;
  public int offsetY;
  public int drawOffsetX;
  public int drawOffsetY;
  public int frameW;
  public int frameH;
  public int hitboxW;
  public int hitboxH;
  int posX;
  int posY;
  int spriteW;
  int spriteH;
  public int screenX;
  private SpriteAnimation animData;
  private Image sprite;
  /**
   * Vertical offsets for the damage number, indexed by (floatTimer >> 1) - 1, so floatTimer must
   * be even and between 2 and 20 when draw reads it.
   */
  private int[] bobOffsets = {-17, -9, 6, 6, 4, -4, -4, -3, -2, -1};
  int damage;
  int cooldown;
  int drawX;
  int areaY;
  int areaX;
  /**
   * Sign of the horizontal direction; resetState sets 1 or -1 only for type 0, other types keep
   * the default 0 until set elsewhere.
   */
  int facing;
  int hitCount;
  int level;

  /**
   * Stats are read in a fixed order from the record at 2 + type * recordSize; with a record size
   * of 30, type 3 starts at byte 92. Reordering the readShort calls would shift every field.
   */
  public CharacterSprite(int type, int slot) {
    this.slot = slot;
    this.type = type;
    // each record follows a two-byte header
    this.dataPos = 2 + type * GameCanvas.recordSize;
    // The first two shorts of the record are read only to move the cursor past them.
    this.readShort();
    this.readShort();
    // readShort is unsigned, so every stat here lies in 0 to 65535.
    this.hp = this.maxHp = this.readShort();
    this.minAttack = this.maxAttack = this.readShort();
    this.defense = this.readShort();
    this.speed = this.readShort();
    this.jumpHeight = this.readShort();
    this.stunTime = this.readShort();
    this.range = this.readShort();
    this.attack = this.readShort();
    this.critChance = this.readShort();
    this.baseX = this.readShort();
    this.baseY = this.readShort();
    this.bonus = this.readShort();
    this.bonusMax = this.readShort();
    this.hidden = false;
    switch(this.type) {
      case 0:
      case 1:
        // Type 1 is folded into type 0 here, so every later check on type sees 0 for both.
        if(this.type == 1) {
          this.type = 0;
        }

        this.animData = new SpriteAnimation();
        this.animData.load(new DataInputStream(this.getClass().getResourceAsStream(new StringBuffer().append("/").append(GameCanvas.isMale ? "m" : "w").append(".dat").toString())));
        this.sprite = GameCanvas.loadImage(new StringBuffer().append("/").append(GameCanvas.isMale ? "man" : "women").append(".png").toString());
        this.animId = 1;
        this.animState = 0;
        this.frameTime = 0;
        this.subFrame = 0;
        if(GameCanvas.isMale) {
          this.spriteW = 16;
          this.spriteH = 38;
        } else {
          this.spriteW = 20;
          this.spriteH = 38;
        }

        System.out.println(new StringBuffer().append("hp = ").append(this.hp).append("maxHp = ").append(this.maxHp).toString());
        // The record values are printed and then replaced: this character always starts with hp
        // and maxHp of 400.
        this.hp = this.maxHp = 400;
        this.effectTimer = 0;
        this.offsetX = -30;
        this.offsetY = 10;
        this.hitboxW = 60;
        this.hitboxH = 16;
        this.drawOffsetX = -13;
        this.drawOffsetY = 0;
        this.frameW = 26;
        this.frameH = 46;
        this.stance = 4;
        this.hitCount = 0;
      // Cases 0 and 1 fall through into default, whose break ends the switch.
      default:
        break;
      case 2:
        // For the still types the size comes from the loaded image, so the art file alone decides
        // spriteW and spriteH.
        this.sprite = GameCanvas.loadImage("/yaojishi.png");
        this.spriteW = this.sprite.getWidth();
        this.spriteH = this.sprite.getHeight();
        break;
      case 3:
        this.sprite = GameCanvas.loadImage("/wuqi.png");
        this.spriteW = this.sprite.getWidth();
        this.spriteH = this.sprite.getHeight();
        break;
      case 4:
        this.sprite = GameCanvas.loadImage("/jineng.png");
        this.spriteW = this.sprite.getWidth();
        this.spriteH = this.sprite.getHeight();
        break;
      case 5:
        this.sprite = GameCanvas.loadImage("/hecheng.png");
        this.spriteW = this.sprite.getWidth();
        this.spriteH = this.sprite.getHeight();
        break;
      case 6:
        this.sprite = GameCanvas.loadImage("/cangku.png");
        this.spriteW = this.sprite.getWidth();
        this.spriteH = this.sprite.getHeight();
        break;
      case 7:
        this.sprite = GameCanvas.loadImage("/chs.png");
        this.spriteW = this.sprite.getWidth();
        this.spriteH = this.sprite.getHeight();
        break;
      case 8:
        this.sprite = GameCanvas.loadImage("/xiaoqian.png");
        this.spriteW = this.sprite.getWidth();
        this.spriteH = this.sprite.getHeight();
        break;
      case 9:
        this.sprite = GameCanvas.loadImage("/dubo.png");
        this.spriteW = this.sprite.getWidth();
        this.spriteH = this.sprite.getHeight();
        break;
      case 10:
        this.sprite = GameCanvas.loadImage("/xidian.png");
        this.spriteW = this.sprite.getWidth();
        this.spriteH = this.sprite.getHeight();
        break;
      case 11:
        this.sprite = GameCanvas.loadImage("/weibin.png");
        this.spriteW = this.sprite.getWidth();
        this.spriteH = this.sprite.getHeight();
        break;
      case 12:
        this.animData = new SpriteAnimation();
        this.animData.load(new DataInputStream(this.getClass().getResourceAsStream("/e0.dat")));
        // cachedImageF is shared with type 16, so whichever of the two is built first while it is
        // null fixes the image both reuse.
        if(GameCanvas.cachedImageF == null) {
          GameCanvas.cachedImageF = GameCanvas.loadImage("/e0.png");
        }

        this.sprite = GameCanvas.cachedImageF;
        this.animState = 0;
        this.frameTime = 0;
        this.subFrame = 0;
        this.spriteW = 23;
        this.spriteH = 20;
        this.drawOffsetX = -11;
        this.drawOffsetY = 0;
        this.frameW = 22;
        this.frameH = 20;
        this.offsetX = -12;
        this.offsetY = 0;
        this.hitboxW = 24;
        this.hitboxH = 20;
        break;
      case 13:
          this.animData = new SpriteAnimation();
          this.animData.load(new DataInputStream(this.getClass().getResourceAsStream("/e1.dat")));
          // the cache keeps the first art; each enemy takes its level's stats
          if(GameCanvas.battleSlots[2].level < 10) {
            if(GameCanvas.cachedImageG == null) {
              GameCanvas.cachedImageG = GameCanvas.loadImage("/e1.png");
            }
          } else {
            if(GameCanvas.cachedImageG == null) {
              GameCanvas.cachedImageG = GameCanvas.loadImage("/e1_1.png");
            }
            // From level 10 on, this type gets 10 extra attack even when the cached art was loaded
            // at a lower level.
            this.attack += 10;
          }

          this.sprite = GameCanvas.cachedImageG;
          this.animState = 0;
          this.frameTime = 0;
          this.subFrame = 0;
          this.spriteW = 23;
          this.spriteH = 44;
          this.drawOffsetX = -11;
          this.drawOffsetY = 0;
          this.frameW = 22;
          this.frameH = 20;
          this.offsetX = -30;
          this.offsetY = 0;
          this.hitboxW = 60;
          this.hitboxH = 20;
          break;
          case 14:
          case 18:
           this.animData = new SpriteAnimation();
           this.animData.load(new DataInputStream(this.getClass().getResourceAsStream("/e2.dat")));
           // cachedImageH is shared by types 14, 15, 17 and 18; a type only loads its own file
           // when the cache is still null.
           if(this.type == 14) {
             if(GameCanvas.cachedImageH == null) {
               GameCanvas.cachedImageH = GameCanvas.loadImage("/e2.png");
             }
           } else if(this.type == 18) {
             if(GameCanvas.battleSlots[2].level < 28) {
               if(GameCanvas.cachedImageH == null) {
                 GameCanvas.cachedImageH = GameCanvas.loadImage("/e2_1.png");
               }
             } else {
               if(GameCanvas.cachedImageH == null) {
                 GameCanvas.cachedImageH = GameCanvas.loadImage("/e2_2.png");
               }
               // Type 18 at level 28 or above gains 30 attack; type 14 gets no boost.
               this.attack += 30;
             }
           }

           this.sprite = GameCanvas.cachedImageH;
           this.animState = 0;
           this.frameTime = 0;
           this.subFrame = 0;
           this.spriteW = 23;
           this.spriteH = 50;
           this.drawOffsetX = -11;
           this.drawOffsetY = 0;
           this.frameW = 22;
           this.frameH = 20;
           this.offsetX = -30;
           this.offsetY = 0;
           this.hitboxW = 60;
           this.hitboxH = 20;
           break;
           case 15:
           this.animData = new SpriteAnimation();
           this.animData.load(new DataInputStream(this.getClass().getResourceAsStream("/e3.dat")));
           if(GameCanvas.battleSlots[2].level < 14) {
             if(GameCanvas.cachedImageH == null) {
               GameCanvas.cachedImageH = GameCanvas.loadImage("/e3.png");
             }
           } else {
             if(GameCanvas.cachedImageH == null) {
               GameCanvas.cachedImageH = GameCanvas.loadImage("/e3_1.png");
             }
             this.attack += 30;
           }

           this.sprite = GameCanvas.cachedImageH;
           this.animState = 0;
           this.frameTime = 0;
           this.subFrame = 0;
           this.spriteW = 23;
           this.spriteH = 44;
           this.drawOffsetX = -11;
           this.drawOffsetY = 0;
           this.frameW = 22;
           this.frameH = 20;
           this.offsetX = -30;
           this.offsetY = 0;
           this.hitboxW = 60;
           this.hitboxH = 20;
           break;
           case 16:
           this.animData = new SpriteAnimation();
           this.animData.load(new DataInputStream(this.getClass().getResourceAsStream("/e0.dat")));
           if(GameCanvas.cachedImageF == null) {
             if(GameCanvas.battleSlots[2].level < 19) {
               GameCanvas.cachedImageF = GameCanvas.loadImage("/e0_1.png");
             } else {
               GameCanvas.cachedImageF = GameCanvas.loadImage("/e0_2.png");
             }
           }

           // Type 16 always gains 30 attack; the level only chooses between e0_1 and e0_2 when the
           // cache is empty.
           this.attack += 30;
           this.sprite = GameCanvas.cachedImageF;
           this.animState = 0;
           this.frameTime = 0;
           this.subFrame = 0;
           this.spriteW = 23;
           this.spriteH = 20;
           this.drawOffsetX = -11;
           this.drawOffsetY = 0;
           this.frameW = 22;
           this.frameH = 20;
           this.offsetX = -13;
           this.offsetY = 0;
           this.hitboxW = 26;
           this.hitboxH = 20;
           break;
           case 17:
           this.animData = new SpriteAnimation();
           this.animData.load(new DataInputStream(this.getClass().getResourceAsStream("/e4.dat")));
           if(GameCanvas.battleSlots[2].level < 29) {
             if(GameCanvas.cachedImageH == null) {
              GameCanvas.cachedImageH = GameCanvas.loadImage("/e4.png");
             }
           } else {
             if(GameCanvas.cachedImageH == null) {
               GameCanvas.cachedImageH = GameCanvas.loadImage("/e4_1.png");
             }
             // At level 29 or above both hp and attack are doubled by a one-bit left shift, e.g.
             // 120 becomes 240.
             this.hp <<= 1;
             this.attack <<= 1;
           }

           this.sprite = GameCanvas.cachedImageH;
           this.animState = 0;
           this.frameTime = 0;
           this.subFrame = 0;
           this.spriteW = 23;
           this.spriteH = 44;
           this.drawOffsetX = -11;
           this.drawOffsetY = 0;
           this.frameW = 22;
           this.frameH = 20;
           this.offsetX = -30;
           this.offsetY = 0;
           this.hitboxW = 60;
           this.hitboxH = 20;
           break;
           case 19:
           this.animData = new SpriteAnimation();
           this.animData.load(new DataInputStream(this.getClass().getResourceAsStream("/e5.dat")));
           // Level 32 keeps the record stats, other levels below 35 add 30 hp and 10 attack, and
           // level 35 or above adds 100 hp and 40 attack.
           if(GameCanvas.battleSlots[2].level == 32) {
             if(GameCanvas.cachedImageI == null) {
               GameCanvas.cachedImageI = GameCanvas.loadImage("/e5.png");
             }
           } else if(GameCanvas.battleSlots[2].level < 35) {
             if(GameCanvas.cachedImageI == null) {
               GameCanvas.cachedImageI = GameCanvas.loadImage("/e5_1.png");
             }
             this.hp += 30;
             this.attack += 10;
           } else {
             if(GameCanvas.cachedImageI == null) {
               GameCanvas.cachedImageI = GameCanvas.loadImage("/e5_2.png");
             }
             this.hp += 100;
             this.attack += 40;
           }

           this.sprite = GameCanvas.cachedImageI;
           this.animState = 0;
           this.frameTime = 0;
           this.subFrame = 0;
           this.spriteW = 23;
           this.spriteH = 44;
           this.drawOffsetX = -11;
           this.drawOffsetY = 0;
           this.frameW = 22;
           this.frameH = 20;
           this.offsetX = -30;
           this.offsetY = 0;
           this.hitboxW = 60;
           this.hitboxH = 20;
           break;
           case 20:
           this.animData = new SpriteAnimation();
           this.animData.load(new DataInputStream(this.getClass().getResourceAsStream("/e6.dat")));
           // Level 35 keeps the record stats and level 38 adds 30 hp and 10 attack; every other
           // level adds 100 hp and 40 attack and, with an empty cache, loads e6_2 for 41 or 44, e6
           // for 42 and e6_1 for 43.
           if(GameCanvas.battleSlots[2].level == 35) {
             if(GameCanvas.cachedImageJ == null) {
               GameCanvas.cachedImageJ = GameCanvas.loadImage("/e6.png");
             }
           } else if(GameCanvas.battleSlots[2].level == 38) {
             if(GameCanvas.cachedImageJ == null) {
               GameCanvas.cachedImageJ = GameCanvas.loadImage("/e6_1.png");
             }
             this.hp += 30;
             this.attack += 10;
           } else {
             if(GameCanvas.cachedImageJ == null) {
               if(GameCanvas.battleSlots[2].level == 41) {
                 GameCanvas.cachedImageJ = GameCanvas.loadImage("/e6_2.png");
               } else {
                 if(GameCanvas.battleSlots[2].level == 42) {
                   GameCanvas.cachedImageJ = GameCanvas.loadImage("/e6.png");
                 } else if(GameCanvas.battleSlots[2].level == 43) {
                   GameCanvas.cachedImageJ = GameCanvas.loadImage("/e6_1.png");
                 }

                 if(GameCanvas.battleSlots[2].level == 44) {
                   GameCanvas.cachedImageJ = GameCanvas.loadImage("/e6_2.png");
                 }
               }
             }

             this.hp += 100;
             this.attack += 40;
           }

           this.sprite = GameCanvas.cachedImageJ;
           System.out.println(new StringBuffer().append("attack = ").append(this.attack).toString());
           this.animState = 0;
           this.frameTime = 0;
           this.subFrame = 0;
           this.spriteW = 23;
           this.spriteH = 44;
           this.drawOffsetX = -11;
           this.drawOffsetY = 0;
           this.frameW = 22;
           this.frameH = 20;
           this.offsetX = -30;
           this.offsetY = 0;
           this.hitboxW = 60;
           this.hitboxH = 20;
      }

      // Only type 0 gets here, since type 1 was rewritten to 0; the spriteH of 38 set above is
      // replaced by 50 for both art choices.
      if(this.type < 2) {
        this.resetState();
        this.spriteH = 50;
      }

      // Shifts baseX left by half the width so it marks the centre; with spriteW 20, baseX 100
      // becomes 90.
      this.baseX -= this.spriteW >> 1;
    }

    /**
     * Starts a new row from its first cell with zero elapsed ticks and clears animDone, so callers
     * polling animDone see only the new row's end.
     */
    public final void setAnimation(int state) {
      this.animState = state;
      this.frameTime = 0;
      this.subFrame = 0;
      this.animDone = false;
    }

    /**
     * Reverses the horizontal direction; a facing of 0 stays 0.
     */
    public final void flip() {
      this.facing = -this.facing;
    }

  /**
   * Combines two bytes big-endian and masks each with 255 to avoid sign extension; bytes 0x01 and
   * 0x2C give 300.
   */
  private int readShort() {
    byte high = GameCanvas.records[this.dataPos];
    ++this.dataPos;
    byte low = GameCanvas.records[this.dataPos];
    ++this.dataPos;
    return (high & 255) << 8 | low & 255;
  }

  /**
   * Puts the sprite back at the origin of its area with movement off; type 0 also takes its facing
   * from stance.
   */
  public final void resetState() {
    this.areaX = 0;
    this.areaY = 0;
    this.posY = this.posX = 0;
    this.moving = false;
    if(this.type == 0) {
      this.facing = this.stance == 4 ? 1 : -1;
    }

  }

  /**
   * Each cell lasts its duration plus one call: with duration 2, frameTime goes 0, 1, 2 and the
   * next call moves to the following cell. After the last cell of the row it wraps to cell 0 and
   * marks animDone.
   */
  public final void advanceFrame() {
    if(this.visible && this.animData != null) {
      if(this.frameTime < this.animData.cells[this.animState][(this.subFrame << 1) + 1]) {
        ++this.frameTime;
      } else {
        this.frameTime = 0;
        ++this.subFrame;
        if(this.subFrame >= this.animData.cellCounts[this.animState]) {
          this.subFrame = 0;
          this.animDone = true;
        }
      }
    }
  }

  /**
   * Positions are relative: posX and posY are added to the given origin, and nothing is drawn
   * while hidden or not visible.
   */
  public final void draw(Graphics g, int originX, int originY) {
    if(!this.hidden && this.visible) {
      int x = originX + this.posX;
      int y = originY + this.posY;
      int shift = 8;
      if(this.facing < 0) {
        shift = -8;
      }

      // screenX sits 8 pixels left of x when facing is 0 or positive and 8 pixels right when it is
      // negative.
      this.screenX = x - shift;
      switch(this.type) {
      case 0:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
        // The even slot of the current cell holds the frame number, drawn at y + spriteH.
        int frame = this.animData.cells[this.animState][this.subFrame << 1];
        this.animData.draw(g, this.sprite, this.screenX, y + this.spriteH, frame, this.facing);
        break;
      case 1:
      default:
        break;
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
        // The clip limits drawing to the sprite's own rectangle, so the image cannot spill beyond
        // spriteW by spriteH.
        g.setClip(x, y, this.spriteW, this.spriteH);
        g.drawImage(this.sprite, x, y, 0);
        // Markers show only when the current quest flags this type at stepFlags[type - 2], mapping
        // types 2 to 11 onto indexes 0 to 9; a question mark is chosen when spare equals category,
        // otherwise an exclamation mark.
        if(GameCanvas.currentQuest != null) {
          if(GameCanvas.currentQuest.spare == GameCanvas.currentQuest.category && GameCanvas.currentQuest.stepFlags[this.type - 2]) {
            g.setClip(x + 2, y - 25, 17, 20);
            // The 17 by 20 clip shows one 17-pixel frame of the marker strip, and moving the image
            // left by 17 or 34 picks the next frame. The timer is raised before the test, so
            // values 1 to 7 show frame 0, 8 to 15 frame 1, 16 to 23 frame 2, and 24 shows frame 1
            // once and resets, giving a 24-call cycle.
            ++this.effectTimer;
            if(this.effectTimer < 8) {
              g.drawImage(GameCanvas.questionMarkImage, x + 2, y - 25, 0);
            } else if(this.effectTimer < 16) {
              g.drawImage(GameCanvas.questionMarkImage, x - 17 + 2, y - 25, 0);
            } else if(this.effectTimer < 24) {
              g.drawImage(GameCanvas.questionMarkImage, x - 34 + 2, y - 25, 0);
            } else if(this.effectTimer < 32) {
              g.drawImage(GameCanvas.questionMarkImage, x - 17 + 2, y - 25, 0);
              this.effectTimer = 0;
            } else if(this.effectTimer < 32) {
              g.drawImage(GameCanvas.questionMarkImage, x + 2, y - 25, 0);
              this.effectTimer = 0;
            }
          } else if(GameCanvas.currentQuest.stepFlags[this.type - 2]) {
            g.setClip(x + 2, y - 25, 17, 20);
            ++this.effectTimer;
            if(this.effectTimer < 8) {
              g.drawImage(GameCanvas.exclamationMarkImage, x + 2, y - 25, 0);
            } else if(this.effectTimer < 16) {
              g.drawImage(GameCanvas.exclamationMarkImage, x - 17 + 2, y - 25, 0);
            } else if(this.effectTimer < 24) {
              g.drawImage(GameCanvas.exclamationMarkImage, x - 34 + 2, y - 25, 0);
            } else if(this.effectTimer < 32) {
              g.drawImage(GameCanvas.exclamationMarkImage, x - 17 + 2, y - 25, 0);
              this.effectTimer = 0;
            } else if(this.effectTimer < 32) {
              g.drawImage(GameCanvas.exclamationMarkImage, x + 2, y - 25, 0);
              this.effectTimer = 0;
            }
          }
        }
      }

      // Places the damage number half a width ahead of screenX: with screenX 100 and spriteW 23 it
      // is 111 when facing is 1 and 89 otherwise.
      this.drawX = this.screenX + (this.facing == 1?this.spriteW >> 1:-(this.spriteW >> 1));
      if(this.floatTimer > 0) {
        // The number follows bobOffsets from the top index down as the timer falls by 2 per draw;
        // from 20 it is drawn ten times, ending at offset -17.
        GameCanvas.drawDigits(g, String.valueOf(this.damage), GameCanvas.digitFont, this.drawX, y + this.bobOffsets[(this.floatTimer >> 1) - 1]);
        this.floatTimer -= 2;
      }

      // Restores the full-screen clip so later drawing is not confined to the sprite or marker
      // rectangle.
      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
  }

  /**
   * Directions 1 to 4 move down, up, right and left in screen coordinates; areaX and areaY track
   * the position inside the bounds, and each accepted move also shifts posX or posY through step.
   * Vertical steps are 2 pixels, horizontal 4.
   */
  public final void move(int direction, int left, int top, int width, int height, int extra) {
    switch(direction) {
    case 1:
      if(this.areaY < height - 4 - this.spriteH) {
        this.areaY += 2;
        this.step(direction);
      }
      break;
    case 2:
      if(this.areaY > 2) {
        this.areaY -= 2;
        this.step(direction);
      }
      break;
    case 3:
      // With width 100 and areaX starting at 0, moving right stops at 96, since 96 < 96 fails.
      if(this.areaX < width - 4) {
        this.areaX += 4;
        this.step(direction);
      }
      break;
    case 4:
      if(this.areaX > 4) {
        this.areaX -= 4;
        this.step(direction);
      }
    }
  }

  /**
   * Changes the drawing offset by the same amounts as move, without any bounds check of its own.
   */
  public final void step(int direction) {
    switch(direction) {
    case 1:
      this.posY += 2;
      break;
    case 2:
      this.posY -= 2;
      break;
    case 3:
      this.posX += 4;
      break;
    case 4:
      this.posX -= 4;
    }

  }

  /**
   * Tests against posX, the offset relative to the origin, and includes both edges, so it accepts
   * spriteW + 1 values.
   */
  public final boolean containsX(int px) {
    return px >= this.posX && px <= this.posX + this.spriteW;
  }

  /**
   * Values outside 1 to 4 leave stance unchanged.
   */
  public final void setStance(int value) {
    switch(value) {
    case 1:
      this.stance = 1;
      break;
    case 2:
      this.stance = 2;
      break;
    case 3:
      this.stance = 3;
      break;
    case 4:
      this.stance = 4;
    }

  }

  /**
   * Swaps within the pairs 1 and 2, and 3 and 4; other values do nothing.
   */
  public final void swapStance(int value) {
    switch(value) {
    case 1:
      this.setStance(2);
      break;
    case 2:
      this.setStance(1);
      break;
    case 3:
      this.setStance(4);
      break;
    case 4:
      this.setStance(3);
    }

  }
}
