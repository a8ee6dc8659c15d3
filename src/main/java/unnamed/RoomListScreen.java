/*
 * Screen listing the street chat rooms, with an Enter command that opens the selected room and a
 * Back command that returns to the street chat login. It is its own action listener, so both
 * commands go to commandAction.
 */
package unnamed;

public final class RoomListScreen extends BaseScreen implements Actionable
{
  private ItemList roomList;
  private MenuItem enterButton, backButton;

  private RoomListScreen()
  {
    setLayout(new BorderLayout());

    roomList = new ItemList();
    // Rows come from AppState.chatRooms, drawn by GroupSummaryCell.
    roomList.setModel(new ItemListModel(AppState.chatRooms));
    roomList.setRenderer((CellRenderer)new GroupSummaryCell());

    enterButton = new MenuItem("Enter");
    backButton = new MenuItem("Back");

    addComponent("North", ComponentFactory.createGreenMenu("Saya", "Chat Rooms"));

    addComponent("Center", roomList);

    addCommand(enterButton);
    addCommand(backButton);

    setActionListener(this);
    AppLog.log("Streetchat rooms list shown");
  }

  public static RoomListScreen create()
  {
    return new RoomListScreen();
  }


  public void commandAction(ActionHandler action)
  {
     Object source = action.getSource();

     if (source == enterButton)
     {
       try
       {
         // Any exception from reading the selection, casting it or showing the room is caught and
         // only printed, so the user stays on this list.
         GroupSummary room = (GroupSummary)roomList.getModel().getItemAt(
             roomList.getSelectedIndex());
         // The chosen room becomes AppState.currentRoom before it is shown.
         AppState.currentRoom = room;
         AppController.getInstance().showChatRoom(room);
         AppLog.log("Joined " + room.name + " on streetchat");
       }
       catch (Exception e)
       {
         e.printStackTrace();
       }

     }
     else if (source == backButton)
     {
       AppController.getInstance().showStreetChatLogin();
     }

     return;
  }
}
