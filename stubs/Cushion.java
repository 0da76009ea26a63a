package com.example.cridaniel.blestand;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the seat cushion, a Bluetooth LE device with four pressure pads, played through
 * Robolectric's Bluetooth shadows. It answers a scan under its name, answers a connection with a
 * service holding characteristic 0000fff6 and its 0x2902 descriptor, records what the app writes,
 * and sends the readings it is given as the cushion does: "%" and four 3-digit hex pad values.
 */
public class Cushion {
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID CHAR6 = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final BluetoothDevice device;
    private boolean poweredOn = true;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic char6;
    private BluetoothGattCallback app;
    /** The last value the app wrote to the 0x2902 descriptor. */
    byte[] config;
    /** The commands the app wrote to fff6, as text. */
    final List<String> commands = new ArrayList<>();

    public Cushion(String name, String address) {
        device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connect);
    }

    /** A cushion that is off neither advertises nor answers a connection. */
    public void powerOff() {
        poweredOn = false;
    }

    /** Every running LE scan hears the cushion's advertisement. */
    public void advertise() {
        if (!poweredOn) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -60, new byte[0]);
        }
    }

    private void connect(BluetoothGatt newGatt) {
        if (!poweredOn) {
            return;
        }
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        char6 = new BluetoothGattCharacteristic(CHAR6,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        char6.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(char6);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(char6);
        // The link comes up after connectGatt has returned, as on a phone.
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(device.getAddress()));
    }

    /** Sends one reading of the four pads, if the app has turned notifications on. */
    public void send(int pad1, int pad2, int pad3, int pad4) {
        if (config == null || !Arrays.equals(config, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return;
        }
        String reading = String.format("%%%03X,%03X,%03X,%03X", pad1, pad2, pad3, pad4);
        char6.setValue(reading.getBytes(StandardCharsets.US_ASCII));
        app.onCharacteristicChanged(gatt, char6);
    }

    /** The link drops, as when the cushion goes out of range. */
    public void drop() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /** Passes the link's events on to the app, noting what it writes. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (descriptor.getUuid().equals(CONFIG)) {
                config = descriptor.getValue();
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            commands.add(new String(characteristic.getValue(), StandardCharsets.US_ASCII));
            app.onCharacteristicWrite(g, characteristic, status);
        }
    }
}
