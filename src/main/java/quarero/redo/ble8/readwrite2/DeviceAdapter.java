/*
 * Lists scanned Bluetooth devices with their name, MAC address without colons and signal strength,
 * and marks the one whose address matches mDevice as connected. update adds a device whose address
 * is not yet listed, re-sorts the whole list by RSSI from strongest to weakest, and refreshes the
 * view. The sort writes back into mList, the same list handed to ArrayAdapter, so the adapter's
 * items and count follow it.
 */
package quarero.redo.ble8.readwrite2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import com.obletro.oldmen.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import quarero.redo.ble8.util.ScannedDevice;

public class DeviceAdapter extends ArrayAdapter<ScannedDevice> {

    private static final String PREFIX_RSSI = "RSSI:";

    private LayoutInflater mInflater;
    private int mResId;
    public List<ScannedDevice> mList;
    public BluetoothDevice mDevice;

    public DeviceAdapter(Context context, int textViewResourceId,
            List<ScannedDevice> objects) {
        super(context, textViewResourceId, objects);
        mResId = textViewResourceId;
        mList = objects;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
       final ScannedDevice item = getItem(position);
        if (convertView != null) {
            view = convertView;
        } else {
            view = mInflater.inflate(mResId, null);
        }

       final  TextView nameText = (TextView) view
                .findViewById(R.id.scale_device_name);
       // mDevice is set from outside this class, and matching is by address, so a rescanned
       // instance of that device is still marked, with red text on a grey background.
       if(null!=mDevice&&(mDevice.getAddress().equals(item.getDevice().getAddress()))){
		   nameText.setText(item.getDisplayName()+"(已连接)");
		   nameText.setTextColor(Color.RED);
		   view.setBackgroundColor(Color.rgb(222, 222, 222));
	   }else{
		   nameText.setText(item.getDisplayName());
		   nameText.setTextColor(Color.BLACK);
		   view.setBackgroundColor(Color.rgb(255, 255, 255));
	   }

        TextView macText = (TextView) view
                .findViewById(R.id.scale_device_mac);
        // e.g. AA:BB:CC:DD:EE:FF is shown as mac:AABBCCDDEEFF.
        macText.setText("mac:"+item.getDevice().getAddress().replace(":",""));

        TextView rssiText = (TextView) view
                .findViewById(R.id.scale_device_rssi);
        rssiText.setText(PREFIX_RSSI
                + Integer.toString(item.getRssi()));

        return view;
    }

    public void update(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device == null || device.getAddress() == null)
            return;

        // A device already listed is ignored, and its stored RSSI is not refreshed.
        boolean contains = false;        
        for (ScannedDevice d : mList) {
            if (device.getAddress().equals(d.getDevice().getAddress())) {
                contains = true;   
                break;
            }
        }

        if (!contains) {
            mList.add(new ScannedDevice(device, rssi));
            // Insertion sort into a fresh list: each entry goes before the first one with a
            // strictly weaker RSSI, so equal values keep scan order. E.g. [-50, -70] plus a new
            // -60 builds [-50], then [-50, -70], then [-50, -60, -70].
            List<ScannedDevice> list=new ArrayList<ScannedDevice>();
            for(int i=0;i<mList.size();i++){
            	ScannedDevice temp=mList.get(i);
            	boolean isInsert=false;
            	for(int j=0;j<list.size();j++){
            		ScannedDevice temp2=list.get(j);
            		if(temp.getRssi()>temp2.getRssi()){
            			list.add(j, temp);isInsert=true;break;
            		}
            	}
            	if(!isInsert){
            		list.add(temp);
            	}
            }
            // Clears and refills rather than reassigning, so the list shared with ArrayAdapter
            // stays the same object.
            mList.clear();
            mList.addAll(list);
        }

        notifyDataSetChanged();
    }
}
