/*
 * Holds the app-wide state of an Okey game process: preferences and a sound pool set up in
 * onCreate, a Bluetooth manager stopped in onTerminate, the multiplayer game objects, the network
 * service and a seat-to-client map. Seats are claimed through clientSeatsAtTable and freed by seat
 * or by peer address. getPlayerName and getSeat look clients up by the address each SeatedClient
 * reports. A static Context captured in onCreate lets code without a Context reach the
 * application, and setType decides what isServer reports.
 */
package com.dorrino.okey;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.badlogic.gdx.utils.SeatedClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2d.okey.GameData;
import org.cocos2d.okey.PlayerList;
import org.cocos2d.okey.OkeyPreferences;
import org.cocos2d.bluetooth.BluetoothManager;
import org.cocos2d.network.NetworkService;

public class OkeyApplication extends Application
{
    public static final int SOUND_PIECE_DROP_1=1;
    public static final int SOUND_PIECE_DROP_2=2;
    public static final int SOUND_PIECE_POP=3;
    public static final int SOUND_PIECE_PICK=4;
    public static final int SOUND_TURN_NOTIF=5;

    public static final int SERVER=1;
    public static final int CLIENT=2;

    /**
     * Keyed by seat number, with at most one client per seat as enforced by clientSeatsAtTable.
     * This is a plain HashMap, and only clientSeatsAtTable and removeClient(String) hold this
     * object's lock while touching it.
     */
    private Map<Integer, SeatedClient> clients=new HashMap<Integer, SeatedClient>();
    private PlayerList multiplayerGame=null;
    private GameData multiplayerGameData=null;
    private BluetoothManager p2pBluetooth=new BluetoothManager();
    private OkeyPreferences preferences=null;
    /**
     * Starts at 0, which matches neither SERVER nor CLIENT, so isServer() is false until setType
     * is called.
     */
    private int type;

    //Sound
    private SoundPool soundPool;

    public BluetoothManager getP2PBluetooth()
    {
        return p2pBluetooth;
    }

    private void initializeOkeyPreferences()
    {
      preferences=new OkeyPreferences();
      preferences.loadPreferences(this);
    }

    private NetworkService networkService;
    /**
     * @param networkService the networkService to set
     */
    public void setNetworkService(NetworkService networkService) {
        this.networkService = networkService;
    }

    /**
     * @return the networkService
     */
    public NetworkService getNetworkService() {
        return networkService;
    }

    private void initializeSounds()
    {
        // Allows only one stream at a time.
        soundPool=new SoundPool(1, AudioManager.STREAM_MUSIC, 0) ;
        // Load order matters because playSound treats the SOUND_ constants 1 to 5 as the pool's
        // sound ids. Every load except SOUND_PIECE_PICK uses the tileput clip.
        soundPool.load(this, R.raw.tileput, SOUND_PIECE_DROP_1);
        soundPool.load(this, R.raw.tileput, SOUND_PIECE_DROP_2);
        soundPool.load(this, R.raw.tileput, SOUND_PIECE_POP);
        soundPool.load(this, R.raw.tileput4, SOUND_PIECE_PICK);
        soundPool.load(this, R.raw.tileput, SOUND_TURN_NOTIF) ;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Preferences load first so that playSound's isSoundEnabled() check has an object to read.
        initializeOkeyPreferences();
        initializeSounds();
        // Until this runs, getApplicationContentRoot() returns null.
        applicationContext=getApplicationContext();
    }
    
    @Override
    public void onTerminate()
    {
        super.onTerminate();
        if (p2pBluetooth!=null)
        {
            p2pBluetooth.stop(this) ;
        }
    }

    public void setType(int type)
    {
        this.type=type;
    }

    public boolean isServer()
    {
        return type==SERVER;
    }

    /**
     * The first client to claim a seat keeps it: a taken seat is left untouched and false is
     * returned, so the caller must choose another seat rather than overwrite one.
     */
    public synchronized boolean clientSeatsAtTable(int seat, SeatedClient client)
    {
        if (clients.containsKey(seat))
        {
            return false;
        }
        clients.put(seat,client);
        return true;
    }

    public Map<Integer, SeatedClient> getClientsUnmodifiable()
    {
        // Returns a read-only view, not a copy, so later seat changes show through it. Calling put
        // or remove on it throws UnsupportedOperationException.
        return Collections.unmodifiableMap(clients);
    }

    public void removeClient(int seat)
    {
        clients.remove(seat);

    }

    public void clearClients()
    {
        clients.clear();
    }

    /**
     * Scans the seats and removes the first client whose getAddress() equals clientPeerId. Returns
     * its seat, or -1 when no seated client has that id.
     */
    public synchronized int removeClient(String clientPeerId)
    {
        Iterator<Integer> iter=clients.keySet().iterator();
        Integer seat=null;

        while (iter.hasNext())
        {
            seat=iter.next();
            SeatedClient client=clients.get(seat);

            if (client.getAddress().equals(clientPeerId))
            {
                // Removing during the key-set walk works only because the method returns straight
                // away. Continuing the loop after the removal would make the iterator throw
                // ConcurrentModificationException.
                clients.remove(seat);
                return seat;
            }
        }
        return -1;
    }

    public String getBluetoothAdapterName()
    {
        String adapterName="NA";

        try
        {
            // If there is no default adapter or the name lookup throws, the empty catch below
            // leaves the value at "NA".
            adapterName=BluetoothAdapter.getDefaultAdapter().getName();
        }
        catch (Exception ex)
        {

        }
        return adapterName;
    }

    public OkeyPreferences getOkeyPreferences()
    {
        return preferences;
    }

    public GameData getMultiplayerGameData()
    {
        return multiplayerGameData;
    }

    public void setMultiplayerGameData(GameData multiplayerGameData)
    {
        this.multiplayerGameData=multiplayerGameData;
    }

    public PlayerList getMultiplayerGame()
    {
        return multiplayerGame;
    }

    public void setMultiplayerGame(PlayerList multiplayerGame)
    {
        this.multiplayerGame=multiplayerGame;
    }

    /**
     * Plays only when the isSoundEnabled() preference is on. Volume follows the music stream level:
     * at 6 of 15 both channels get 0.4.
     */
    public void playSound(int soundId)
    {
        if (getOkeyPreferences().isSoundEnabled())
        {
            AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Both operands are float, so a level of 3 over 15 gives 0.2 instead of truncating to
            // 0.
            float volume = streamVolumeCurrent / streamVolumeMax;
            // Plays with priority 1, no looping (0) and the normal rate of 1.0.
            soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
        }
    }

    public String getPlayerName(String peerId)
    {
        // Matches on the address each client reports and returns null when none matches. A null
        // peerId throws because equals is called on it. If two clients share one address, HashMap
        // iteration order decides which name comes back.
        for(Map.Entry<Integer, SeatedClient>  entry : clients.entrySet())
        {
            SeatedClient client = entry.getValue();

            if (peerId.equals(client.getAddress()))
            {
                return client.getName();
            }
        }
        return null;
    }

    /**
     * Runs the same search as getPlayerName but returns the seat key, boxed so that null can mean
     * no match.
     */
    public Integer getSeat(String peerId)
    {
        for(Map.Entry<Integer, SeatedClient>  entry : clients.entrySet())
        {
            SeatedClient client = entry.getValue();

            if (peerId.equals(client.getAddress()))
            {
                return entry.getKey();
            }
        }
        return null;
    }
    
    /**
     * Static so that code without a Context can reach the application; it is set once in onCreate.
     */
    private static Context applicationContext;
    
    public static Context getApplicationContentRoot()
    {
        return applicationContext;
    }
}
