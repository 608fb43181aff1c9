public class GameScreen extends BlankCanvas {
    public boolean exitRequested;
    public GameScreen(Midlet m) {}
    public void startLoop() {}
    public void stopLoop() {}
    public void loadLevel() {}
    public void unloadLevel() {}
    public void redraw() {}
    public void pause() {}
    public boolean spawnNpc(int a, int b, int c, Enemy e) { return false; }
    public void dropPickup(int a, int b, int c, boolean d, Enemy e) {}
}
