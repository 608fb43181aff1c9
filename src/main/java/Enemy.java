/**
 * Counts down a per-kind timer on each nextAnimFrame call and, at zero, acts by kind: it spawns an
 * NPC through screen.spawnNpc, drops a pickup through screen.dropPickup, or steps its own
 * animation, then reloads timer from initialDelay. Each accepted spawn adds to pendingShots and
 * cancelPending takes one away, and while the count is at the static limit shared by every Enemy,
 * the countdown pauses. Kinds 2 to 4 start with a negative timer, so they act only after
 * resetTimer sets it to 0.
 */
public final class Enemy extends Entity {
	private int pendingShots = 0;
	private static int maxPendingShots = 1;
	public GameScreen screen;
	/**
	 * Ticks between actions, indexed by kind; the -1 entries leave kinds 2 to 4 idle until
	 * resetTimer.
	 */
	private int[] delays = {100, 100, -1, -1, -1, 50, 100, 100, 100, 300};
	private int initialDelay;
	public static final int[] spawnTypes = {1, 2, -1, -1, -1, -1, 12, 14, 60, 6};
	public int kind;

	public Enemy(GameScreen screen, int enemyType) {
		active = true;
		// The jitter is a tenth of the delay either way, e.g. a delay of 100 asks randomInRange
		// for -10..10; for -1 both bounds are 0 by integer division.
		timer = delays[enemyType] + Midlet.randomInRange(-delays[enemyType] / 10, delays[enemyType] / 10);
		initialDelay = timer;
		this.screen = screen;
		kind = enemyType;
		if (enemyType == 2) {
			cooldown = 20;
		}
		if (enemyType == 3) {
			cooldown = 5;
		}
		if (enemyType == 4) {
			cooldown = 15;
		}
		if (enemyType == 8) {
			cooldown = 30;
		}
	}

	public final boolean hasAttack() {
		return kind == 2 || kind == 3 || kind == 4 || kind == 5 || kind == 8;
	}

	public final int getFrameWidth() {
		return 0;
	}

	public final void nextAnimFrame() {
		// Pick frame 1 for a used-up type 8 enemy, else frame 0 (type 5 animates itself).
		if (kind != 5) {
			if (kind == 8) {
				if (cooldown < 1) {
					animFrame = 1;
				} else {
					animFrame = 0;
				}
			} else {
				animFrame = 0;
			}
		}
		deltaX = 0;
		// The timer only counts down while a shot may still be fired.
		if (timer > 0) {
			if (pendingShots < maxPendingShots) {
				timer--;
			}
		} else if (timer == 0) {
			switch (kind) {
				case 0:
				case 1:
				case 6:
				case 7:
				case 9:
					if (pendingShots < maxPendingShots) {
						int npcType;
						npcType = spawnTypes[kind];
						if (npcType == 60) {
							// Randomly pick one of two types.
							if (Midlet.randomInRange(0, 10) > 5) {
								npcType = 6;
							} else {
								npcType = 14;
							}
						}

						if (screen.spawnNpc(npcType, x, y, this)) {
							pendingShots++;
						}
					}
					break;
				case 2:
					screen.dropPickup(7, x - 10, y - 10, true, this);
					cooldown = 20;
					break;
				case 3:
					// Drop only once until the cooldown is changed again
					if (cooldown != -50) {
						screen.dropPickup(11, x - 10, y - 10, true, this);
						cooldown = -50;
					}
					break;
				case 4:
					// Drop only once until the cooldown is changed again
					if (cooldown != -50) {
						screen.dropPickup(12, x - 10, y - 10, true, this);
						cooldown = -50;
					}
					break;
				case 5:
					// Cycles frames 0 to 5 and sets a fresh 50..150 delay, which the reload below
					// uses at once.
					animFrame = (byte) (++animFrame % 6);
					initialDelay = Midlet.randomInRange(50, 150);
					break;
				case 8:
					if (cooldown < 1) {
						// Used up: leave the timer at zero.
						return;
					}
					if (pendingShots < maxPendingShots) {
						int npcType;
						npcType = spawnTypes[kind];
						if (npcType == 60) {
							// Randomly pick one of two types.
							if (Midlet.randomInRange(0, 10) > 5) {
								npcType = 6;
							} else {
								npcType = 14;
							}
						}
						if (screen.spawnNpc(npcType, x, y, this)) {
							pendingShots++;
						}
					}
					break;
			}
			// Kinds 2 to 4 reload their negative initialDelay here and go idle again.
			timer = initialDelay;
		}

	}

	public final void resetTimer() {
		if (kind == 8) {
			// Kind 8 still fires when its current countdown ends, then reloads -1 and stops
			// counting.
			initialDelay = -1;
		} else {
			timer = 0;
		}
	}

	public final void cancelPending() {
		pendingShots--;
	}

	public final int getHeight() {
		if (hasAttack()) {
			// Indexes by the inherited type field, not by kind.
			return Midlet.SPRITE_HEIGHTS[type];
		}
		return 0;
	}

	public final int getWidth() {
		if (hasAttack()) {
			return Midlet.SPRITE_WIDTHS[type];
		}
		return 0;
	}

	public static void setMaxPendingShots(int maxShots) {
		// Static, so one call changes the limit for every enemy.
		maxPendingShots = maxShots;
	}
}
