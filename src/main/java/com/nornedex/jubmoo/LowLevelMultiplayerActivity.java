/*
 * Runs local-network multiplayer for the game, both hosting and joining. A host starts a socket
 * server on SERVER_PORT and a discovery responder that replies with its Wi-Fi IPv4 address. It
 * relays client Pick, EndGame and NextGame messages to every client and deals seats and seeds from
 * listPlayers. A joining device broadcasts discovery requests until a host answers and stores the
 * host's address in serverIP and serverPort, which initClient then reads to connect on a
 * background thread. Every message from the host is queued in mFromServerMessage, and
 * waitFromServerMessage hands them to a listener one at a time. All sends obtain messages from the
 * shared pool registered in onCreate and recycle them after sending, and onDestroy stops every
 * endpoint that was started.
 */
package com.nornedex.jubmoo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.engine.lib.Dialogs;
import com.nornedex.engine.lib.Dialogs.IMultiplayerClientWaitUserControl;
import com.nornedex.engine.lib.Dialogs.IMultiplayerServerWaitUserControl;
import com.nornedex.engine.lib.Tools;
import com.nornedex.jubmoo.game.lib.AvataFunction;
import com.nornedex.jubmoo.game.lib.AvataFunction.AvataData;
import com.nornedex.jubmoo.game.multi.ToClientMessage;
import com.nornedex.jubmoo.game.multi.ToServerMessage;
import com.nornedex.jubmoo.sysdata.Datas;
import com.nornedex.jubmoo.sysdata.Datas.GameType;
import com.nornedex.jubmoo.sysdata.SaveStateData;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.client.SocketServerDiscoveryClient;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.SocketConnectionServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.SocketConnectionServerConnector.ISocketConnectionServerConnectorListener;
import org.anddev.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServer.ISocketServerListener;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServerDiscoveryServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServerDiscoveryServer.ISocketServerDiscoveryServerListener;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector.ISocketConnectionClientConnectorListener;
import org.anddev.andengine.extension.multiplayer.protocol.shared.IDiscoveryData.DefaultDiscoveryData;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.anddev.andengine.extension.multiplayer.protocol.util.IPUtils;
import org.anddev.andengine.extension.multiplayer.protocol.util.MessagePool;
import org.anddev.andengine.extension.multiplayer.protocol.util.WifiUtils;
import org.anddev.andengine.util.Debug;

public abstract class LowLevelMultiplayerActivity extends BaseActivity implements V{

	/**
	 * Port the game server listens on; the discovery and local ports are derived from it, giving
	 * 4444, 4445 and 4446.
	 */
	public static final int SERVER_PORT = 4444;
	public static final int DISCOVERY_PORT = LowLevelMultiplayerActivity.SERVER_PORT + 1;
	public static final int LOCAL_PORT = LowLevelMultiplayerActivity.SERVER_PORT + 2;
	
	/**
	 * Network endpoints are created on demand by initServerDiscovery, initServer or initClient and
	 * stay null otherwise, which is why onDestroy checks each one before terminating it.
	 */
	public SocketServerDiscoveryClient<DefaultDiscoveryData> mSocketServerDiscoveryClient;
	public SocketServerDiscoveryServer<DefaultDiscoveryData> mSocketServerDiscoveryServer;
	public SocketServer<SocketConnectionClientConnector> mSocketServer;
	public ServerConnector<SocketConnection> mServerConnector;
	/**
	 * One pool serves both directions; each send obtains, fills, sends and recycles a message
	 * within a single call, so no caller keeps a pooled message across sends.
	 */
	public final MessagePool<IMessage> mMessagePool = new MessagePool<IMessage>();
	private HashMap<ClientConnector<SocketConnection>, MultiPlayerData> mMapClients = new HashMap<ClientConnector<SocketConnection>, MultiPlayerData>();
	/**
	 * Seat order once startGame has run: index 0 to 3 is the seat number sent to each client, and
	 * entries without a connector are local or blank seats.
	 */
	public ArrayList<MultiPlayerData> listPlayers = new ArrayList<LowLevelMultiplayerActivity.MultiPlayerData>();
	int i = 0;

	/**
	 * Client wait dialog, created once and reused across discovery retries so that each timeout
	 * advances the same dialog's round counter.
	 */
	private Dialogs.IMultiplayerClientWaitControl control = null;
	/**
	 * Host address and port, filled in by onDiscovery and read by initClient's connect thread.
	 */
	private String serverIP = "";
	private int serverPort = 0;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Both flags must be registered before any obtainMessage call or connector registration,
		// so this runs as soon as the activity is created.
		this.initMessagePool();
	}

	private void initMessagePool() {
		this.mMessagePool.registerMessage(FLAG_TO_CLIENT_MESSAGE, ToClientMessage.class);
		this.mMessagePool.registerMessage(FLAG_TO_SERVER_MESSAGE, ToServerMessage.class);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onDestroy() {
		// Which endpoints exist depends on whether this device hosted, joined or never went
		// online, so each one is checked for null before terminate.
		if (this.mSocketServerDiscoveryServer != null) {
			this.mSocketServerDiscoveryServer.terminate();
		}
		if (this.mServerConnector != null) {
			this.mServerConnector.terminate();
		}
		if (this.mSocketServer != null) {
			this.mSocketServer.terminate();
		}
		if (this.mSocketServerDiscoveryClient != null) {
			this.mSocketServerDiscoveryClient.terminate();
		}

		// Interrupting the poll thread stops it from passing a message to a listener after the
		// activity is gone.
		this.stopThreadWaitFromServer();
		super.onDestroy();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void initServer(final int totalPlayer){
		// Hosting starts by showing the wait-for-players dialog; the server is then started,
		// followed by the discovery responder.
		final IMultiplayerServerWaitUserControl dialogControl = Dialogs.showMultiplayerServerWaitUser(this);
		// Per-connection listener: a dropped client is removed from the dialog, and each new
		// connection gets the ToServerMessage handler below.
		final ISocketConnectionClientConnectorListener socketListener = new ISocketConnectionClientConnectorListener() {

			@Override
			public void onTerminated(final ClientConnector<SocketConnection> pClientConnector) {
				dialogControl.remove(pClientConnector);
			}

			@Override
			public void onStarted(final ClientConnector<SocketConnection> clientConnector) {
					clientConnector.registerClientMessage(FLAG_TO_SERVER_MESSAGE, ToServerMessage.class, new IClientMessageHandler<SocketConnection>() {
						@Override
						public void onHandleMessage(final ClientConnector<SocketConnection> pClientConnector, final IClientMessage pClientMessage) throws IOException	{
							ToServerMessage toServerMessage = (ToServerMessage) pClientMessage;
							switch(toServerMessage.gcType){
							case Name:
								// A Name message must have the form "name&avatar". For example,
								// "P1&x" splits into two parts and adds a player, while a bare
								// "P1" is ignored, so MultiPlayerData never reads past the end of
								// its split array.
								if (toServerMessage.message != null && toServerMessage.message.split("\\&").length >= 2) {
									dialogControl.add(new MultiPlayerData(toServerMessage.message, clientConnector));
								}
								break;
							case Pick:
								// Pick, EndGame and NextGame are broadcast to every connected
								// client, the sender included, with the player field set to -1.
								sendToClient(-1, ToClientMessage.ServerMessageType.Pick, toServerMessage.message);
								break;
							case EndGame:
								sendToClient(-1, ToClientMessage.ServerMessageType.EndGame, toServerMessage.message);
								break;
							case NextGame:
								sendToClient(-1, ToClientMessage.ServerMessageType.NextGame, toServerMessage.message);
								break;
							default:
								break;
							}
						}
					});
			}
		};

		// The anonymous subclass supplies the connector factory: each accepted socket becomes a
		// SocketConnectionClientConnector, which socketListener then configures in onStarted.
		this.mSocketServer = new SocketServer<SocketConnectionClientConnector>(SERVER_PORT, socketListener, new ExampleServerStateListener()) {
			@Override
			protected SocketConnectionClientConnector newClientConnector(final SocketConnection pSocketConnection) throws IOException	{

				return new SocketConnectionClientConnector(pSocketConnection);
			}
		};
		// The server is started before discovery, so a client that finds this host already has
		// something to connect to.
		this.mSocketServer.start();

		try {
			// The raw Wi-Fi IPv4 bytes are read once and captured, so every discovery reply
			// advertises the same address together with SERVER_PORT.
			final byte[] wifiIPv4Address = WifiUtils.getWifiIPv4AddressRaw(this);

			this.mSocketServerDiscoveryServer = new SocketServerDiscoveryServer<DefaultDiscoveryData>(DISCOVERY_PORT, new ExampleSocketServerDiscoveryServerListener()) {
				@Override
				protected DefaultDiscoveryData onCreateDiscoveryResponse() {
					return new DefaultDiscoveryData(wifiIPv4Address, SERVER_PORT);
				}
			};
			this.mSocketServerDiscoveryServer.start();
			Log.i("server", "dic server = " + WifiUtils.getWifiIPv4Address(this));
		} catch (final Throwable pThrowable) {
			// A failure here is only logged; the socket server started above keeps running.
			Debug.e(pThrowable);
		}
	}

	/**
	 * joinList is appended to whatever listPlayers already holds, and the list is then shuffled
	 * and dealt.
	 */
	public void startGame(ArrayList<MultiPlayerData> joinList) { 
		listPlayers.addAll(joinList);
		resetInfoGame();
	}
	public void resetInfoGame() {
		// Shuffling sets the seat order. One clock-based seed is taken for the whole deal, so
		// every client receives the same value.
		Collections.shuffle(listPlayers);
		long seed = System.currentTimeMillis();
		MultiPlayerData player;
		// Only the first four entries are seated, so listPlayers must hold at least four or get
		// throws IndexOutOfBoundsException. Seats without a connector are skipped; for example,
		// with clients only at indexes 1 and 3, just those two receive Init and Seed.
		for (int i = 0; i < 4; i++) {
			player = listPlayers.get(i);
			if(!player.isClient())continue;
			// For each client, Init is sent before Seed on the same connection, so the seat list
			// arrives ahead of the seed.
			sendInitialToClient(player, i);
			sendSeedToClient(player, seed);
		}
	}
	
	/**
	 * Sends a fresh clock seed to each connected seat without reshuffling, so the seats stay as
	 * dealt. The same four-entry requirement applies.
	 */
	public void resetSeed(){
		long seed = System.currentTimeMillis();
		MultiPlayerData player;
		for (int i = 0; i < 4; i++) {
			player = listPlayers.get(i);
			// isBlank is the inverse of isClient, so this skips the same seats that resetInfoGame
			// skips.
			if(player.isBlank()){
				continue;
			}
			sendSeedToClient(player, seed);
		}
	}
	
	/**
	 * The Init payload lists the four seats as "name&avatar" separated by '|', followed by "|" and
	 * the minimum score. seat is the receiver's own seat index.
	 */
	private void sendInitialToClient(MultiPlayerData player, int seat) {
		try {
			// Seats are read in listPlayers order, so the seat index sent as the player field
			// matches the entry's position; for example, the client at index 2 receives seat 2 and
			// appears third in the list.
			String message = (listPlayers.get(0).name + "&" + listPlayers.get(0).avata.toStringMessage());
			for (int c = 1; c < 4; c++) {
				message += ("|" + listPlayers.get(c).name + "&" + listPlayers.get(c).avata.toStringMessage());
			}
			message += "|" + SaveStateData.getInstance().scoreMin;
			// The pooled message is recycled right after sendServerMessage returns, so the pool
			// can hand it out again for the next seat.
			ToClientMessage toClientMessage = (ToClientMessage) this.mMessagePool.obtainMessage(FLAG_TO_CLIENT_MESSAGE);
			toClientMessage.set(seat, ToClientMessage.ServerMessageType.Init, message);
			player.client.sendServerMessage(toClientMessage);
			this.mMessagePool.recycleMessage(toClientMessage);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void sendSeedToClient(MultiPlayerData player, long seed){
		try {
			ToClientMessage toClientMessage = (ToClientMessage) this.mMessagePool.obtainMessage(FLAG_TO_CLIENT_MESSAGE);
			// The seed travels as decimal text with player -1; for example, a seed of 12345 is
			// sent as "12345".
			toClientMessage.set(-1, ToClientMessage.ServerMessageType.Seed, seed + "");
			player.client.sendServerMessage(toClientMessage);
			this.mMessagePool.recycleMessage(toClientMessage);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Searches for a host by broadcasting to DISCOVERY_PORT from LOCAL_PORT. When a host replies,
	 * its IP and port are stored and onFinish runs; on a timeout the search retries until the
	 * dialog is stopped.
	 */
	public void initServerDiscovery(final Runnable onFinish) {

		try {
			if(control == null)control = Dialogs.showMultiplayerClientWait(this);
			// Each timeout retry re-enters this method, so any earlier discovery client is
			// terminated before the field is replaced.
			this.stopHostDiscovery();

			this.mSocketServerDiscoveryClient = new SocketServerDiscoveryClient<DefaultDiscoveryData>(WifiUtils.getBroadcastIPAddressRaw(LowLevelMultiplayerActivity.this), DISCOVERY_PORT, LOCAL_PORT, DefaultDiscoveryData.class, 
					new SocketServerDiscoveryClient.ISocketServerDiscoveryClientListener<DefaultDiscoveryData>() {
				@Override
				public void onDiscovery(final SocketServerDiscoveryClient<DefaultDiscoveryData> pSocketServerDiscoveryClient, final DefaultDiscoveryData pDiscoveryData) {
					try {
						control.cancel();
						// The server IP arrives as raw bytes and is turned into text for the later
						// Socket connect. An UnknownHostException from this conversion only shows
						// a toast, and onFinish is not run.
						final String ipAddressAsString = IPUtils.ipAddressToString(pDiscoveryData.getServerIP());
						serverIP = ipAddressAsString;
						serverPort = pDiscoveryData.getServerPort();
						Log.i("server", "dic client = " + ipAddressAsString);
						Log.v("server", "SocketServerDiscovery Port : " + ipAddressAsString);
						// onFinish runs only after serverIP and serverPort are set, so an
						// initClient started from it connects to the host that answered.
						onFinish.run();

					} catch (final UnknownHostException e) {
						toast("DiscoveryClient: IPException: " + e);
					}
					Log.d("err2", "1");
				}

				@Override
				public void onTimeout(final SocketServerDiscoveryClient<DefaultDiscoveryData> pSocketServerDiscoveryClient,	final SocketTimeoutException pSocketTimeoutException) {
					// Retries only while the dialog has not been stopped; each retry advances the
					// round counter and builds a fresh discovery client through the recursive
					// call.
					if(!control.isStop()){
						control.increaseRound();
						initServerDiscovery(onFinish);
						Log.d("err2", "2");
					}
				}

				@Override
				public void onException(final SocketServerDiscoveryClient<DefaultDiscoveryData> pSocketServerDiscoveryClient, final Throwable pThrowable) {
					// Any other discovery error closes the dialog and returns to the main menu.
					control.cancel();
					errorBackToMainmenu("Please try again");
					Log.d("err2", "3-1");
					pThrowable.printStackTrace();
					Log.d("err2", "3-2");
				}
			});
			// discoverAsync returns at once; the result arrives later through the listener above.
			this.mSocketServerDiscoveryClient.discoverAsync();
		} catch (final Throwable pThrowable) {
			// Setup errors are only logged, and the wait dialog stays open.
			Debug.e(pThrowable);
		}
	}

	public void stopHostDiscovery() {
		if(this.mSocketServerDiscoveryClient != null)
			this.mSocketServerDiscoveryClient.terminate();
	}

	public void errorBackToMainmenu(final String msg) {
		// The work is posted to the UI thread because this is also called from discovery
		// callbacks; it shows a toast, finishes this activity and opens MainMenu.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tools.toast(LowLevelMultiplayerActivity.this, "Host was closed", msg);
				Intent i = new Intent(LowLevelMultiplayerActivity.this, MainMenu.class);
				LowLevelMultiplayerActivity.this.finish();
				startActivity(i);	
			}
		});

	}

	public void backMainmenu_RoomCancel(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tools.toast(LowLevelMultiplayerActivity.this, "Host was closed", msg);
				// Unlike errorBackToMainmenu, navigation is skipped when the activity is already
				// finishing, so a disconnect during teardown does not launch MainMenu.
				if(!isFinishing()){
					Intent i = new Intent(LowLevelMultiplayerActivity.this, MainMenu.class);
					LowLevelMultiplayerActivity.this.finish();
					startActivity(i);	
				}
			}
		});
	}

	public void initClient(final IMultiplayerClientWaitUserControl control) {
		// Opening a Socket blocks and Android does not allow network I/O on the main thread, so
		// connecting runs on its own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Reads the host chosen by the last onDiscovery, so initClient must follow a
					// successful discovery.
					final String pIPAddress = serverIP;
					final int pPort = serverPort;
					LowLevelMultiplayerActivity.this.mServerConnector = new SocketConnectionServerConnector(new SocketConnection(new Socket(pIPAddress, pPort)), new ISocketConnectionServerConnectorListener(){

						@Override
						public void onTerminated(ServerConnector<SocketConnection> pServerConnector) {
							// When the host disconnects, this closes the join dialog if one was
							// passed in, stops the poll thread and returns to the main menu.
							if(control != null)
								control.cancel();
							stopThreadWaitFromServer();
							backMainmenu_RoomCancel("See you again");
						}

						@Override
						public void onStarted(final ServerConnector<SocketConnection> pConnector) {
							onConnectedToServer(pConnector);
						}
					});
					LowLevelMultiplayerActivity.this.mServerConnector.registerServerMessage(FLAG_TO_CLIENT_MESSAGE, ToClientMessage.class, new IServerMessageHandler<SocketConnection>() {
						@Override
						public void onHandleMessage(final ServerConnector<SocketConnection> pServerConnector, final IServerMessage pServerMessage) throws IOException	{
							ToClientMessage toClientMessage = (ToClientMessage)pServerMessage;
							// A clone is queued rather than the received object. The queue is a
							// synchronized list because this handler adds to it while the poll
							// thread removes from it.
							mFromServerMessage.add(toClientMessage.clone());
						}
					});
					// The handler is registered before the connection is started, so it is already
					// in place when reading begins.
					LowLevelMultiplayerActivity.this.mServerConnector.getConnection().start();
				}catch (final Throwable pThrowable) {
					Debug.e(pThrowable);
				}
			}
		}).start();

	}
	
	public void toast(final String pMessage) {
		// Posting to the UI thread lets network callbacks call this directly.
		this.log(pMessage);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(LowLevelMultiplayerActivity.this, pMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void log(final String pMessage) {
		Debug.d(pMessage);
	}
	
	public boolean isGameType(Datas.GameType gameType){
		return SaveStateData.getInstance().gameType.equals(gameType);
	}
	
	/**
	 * isMultiPlayer is true for every game type other than Single, including Server and Client.
	 */
	public boolean isMultiPlayer(){
		return !(SaveStateData.getInstance().gameType.equals(GameType.Single));
	}
	
	public boolean isClient(){
		return (SaveStateData.getInstance().gameType.equals(GameType.Client));
	}
	
	public boolean isServer(){
		return isGameType(GameType.Server);
	}
	
	public boolean isSinglePlayer(){
		return (SaveStateData.getInstance().gameType.equals(GameType.Single));
	}

	/**
	 * Implemented by subclasses and called when the client's connection to the host starts.
	 */
	public abstract void onConnectedToServer(ServerConnector<SocketConnection> pConnector);

	/**
	 * Queue of host messages, filled by initClient's handler and drained one at a time by
	 * waitFromServerMessage.
	 */
	public List<ToClientMessage> mFromServerMessage = Collections.synchronizedList(new ArrayList<ToClientMessage>());
	public ArrayList<ToServerMessage> mFromClientMessage = new ArrayList<ToServerMessage>();
	
	/**
	 * Only one poll thread is kept; starting a new wait interrupts the previous thread first.
	 */
	private Thread threadWaitFromServer = null;
	public void waitFromServerMessage(final ToClientMessage.IToClientMessage listener){
		this.stopThreadWaitFromServer();
		// polls once a second until a server message is queued, then hands the first one to the listener
		this.threadWaitFromServer = new Thread(){
			public void run(){
				try{
					while(mFromServerMessage.size() == 0){
						Thread.sleep(1000L);
					}
					// Each wait delivers one message and then the thread ends, so the listener
					// must call waitFromServerMessage again to receive the next one. The listener
					// runs on this poll thread, not the UI thread.
					listener.recive(mFromServerMessage.remove(0));
				}catch(Throwable t){
					t.printStackTrace();
				}
			}
		};
		this.threadWaitFromServer.start();
	}
	
	private void stopThreadWaitFromServer(){
		// The interrupt wakes the sleeping poll thread, whose catch block then ends it; a thread
		// that has already finished is unaffected.
		if(this.threadWaitFromServer != null){
			this.threadWaitFromServer.interrupt();
		}
	}
	
	/**
	 * Broadcasts to every connected client through mSocketServer, so it works only on the host
	 * after initServer has run. player is copied into the message as given.
	 */
	public void sendToClient(int player, ToClientMessage.ServerMessageType gcType, String message){
		try {
			ToClientMessage toClientMessage = (ToClientMessage) this.mMessagePool.obtainMessage(FLAG_TO_CLIENT_MESSAGE);
			toClientMessage.set(player, gcType, message);
			this.mSocketServer.sendBroadcastServerMessage(toClientMessage);
			this.mMessagePool.recycleMessage(toClientMessage);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Client-side counterpart of sendToClient: it sends to the host over mServerConnector, which
	 * initClient must already have created.
	 */
	public void sendToServer(int player, ToServerMessage.ClientMessageType gcType, String message){
		try {
			ToServerMessage toServerMessage = (ToServerMessage) this.mMessagePool.obtainMessage(FLAG_TO_SERVER_MESSAGE);
			toServerMessage.set(player, gcType, message);
			this.mServerConnector.sendClientMessage(toServerMessage);
			this.mMessagePool.recycleMessage(toServerMessage);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
	 
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	private class ExampleServerStateListener implements ISocketServerListener<SocketConnectionClientConnector> {
		@Override
		public void onStarted(final SocketServer<SocketConnectionClientConnector> pSocketServer) {
		}

		@Override
		public void onTerminated(final SocketServer<SocketConnectionClientConnector> pSocketServer) {
		}

		@Override
		public void onException(final SocketServer<SocketConnectionClientConnector> pSocketServer, final Throwable pThrowable) {
			Debug.e(pThrowable);
		}
	}

	private class ExampleServerConnectorListener implements ISocketConnectionServerConnectorListener	{ 
		/**
		 * On connect this shows a toast and calls onConnectedToServer; on disconnect it shows a
		 * toast and finishes the activity.
		 */
		@Override
		public void onStarted(final ServerConnector<SocketConnection> pConnector) {
			LowLevelMultiplayerActivity.this.toast("Client: Connected to server.");
			LowLevelMultiplayerActivity.this.onConnectedToServer(pConnector);
		}
		
		@Override
		public void onTerminated(final ServerConnector<SocketConnection> pConnector) {			
			LowLevelMultiplayerActivity.this.toast("Client: Disconnected from Server...");
			LowLevelMultiplayerActivity.this.finish();
		}
	}

	public class ExampleSocketServerDiscoveryServerListener implements ISocketServerDiscoveryServerListener<DefaultDiscoveryData> {
		@Override
		public void onStarted(final SocketServerDiscoveryServer<DefaultDiscoveryData> pSocketServerDiscoveryServer) {
		}

		@Override
		public void onTerminated(final SocketServerDiscoveryServer<DefaultDiscoveryData> pSocketServerDiscoveryServer) {
		}

		@Override
		public void onException(final SocketServerDiscoveryServer<DefaultDiscoveryData> pSocketServerDiscoveryServer, final Throwable pThrowable) {
			// Exceptions are the only discovery events acted on, and only by logging them.
			Debug.e(pThrowable);
		}

		@Override
		public void onDiscovered(final SocketServerDiscoveryServer<DefaultDiscoveryData> pSocketServerDiscoveryServer, final InetAddress pInetAddress, final int pPort) {
		}
	}
	
	/**
	 * One seat: a name, an avatar and, for a remote player, the connector used to reach it. A null
	 * connector marks a local or blank seat.
	 */
	public static class MultiPlayerData{
		public String name;
		public ClientConnector<SocketConnection> client;
		public AvataData avata;
		
		public MultiPlayerData(String message, ClientConnector<SocketConnection> cc){
			// Expects "name&avatar". Input without '&' throws ArrayIndexOutOfBoundsException at
			// raw[1], which the Name check in initServer screens out.
			String[] raw = message.split("\\&");
			this.name = raw[0];
			this.avata = AvataFunction.AvataData.fromStringMessage(raw[1]);
			this.client = cc;
		}
		
		/**
		 * Same parsing as above but without a connector, so the resulting seat counts as blank.
		 */
		public MultiPlayerData(String message){
			String[] raw = message.split("\\&");
			Log.e("server", "MultiPlayerData = " + message);
			this.name = raw[0];
			this.avata = AvataFunction.AvataData.fromStringMessage(raw[1]);
		}
		
		/**
		 * For seats built on this device; client stays null, so the seat is never sent network
		 * messages.
		 */
		public MultiPlayerData(String name, AvataData avata){
			this.name = name;
			this.avata = avata;
			this.client = null;
		}
		
		public boolean isBlank(){return this.client == null;}
		public boolean isClient(){return this.client != null;}
	}
}
