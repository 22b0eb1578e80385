/*
 * Checks the by-user request helpers of IntegrationBase against /example/request, whose answer
 * shows the token the service filled. Two random role ids and two random role names are sent and
 * must come back in order. Other cases cover the default locale, the test's own token, file upload
 * and error code checks.
 */
package nc.core.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import nc.core.baseTest.base.IntegrationBase;
import nc.core.example.ExampleController.MessageCodes;
import nc.core.systemutil.enums.LocaleEnum;
import nc.core.util.domain.simpleFile.SimpleFileDetails;

import org.junit.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest(classes = ExampleApplication.class)
public class RequestByUserTest extends IntegrationBase {

  private static final String URL = "/example/request";

  /**
   * Fresh random values for each test instance; index 0 and 1 are compared by expectUserAndRoles.
   */
  private final List<UUID> roleUuids = Arrays.asList(UUID.randomUUID(), UUID.randomUUID());
  private final List<String> roleNames = Arrays.asList(getNewRandomName("role"), getNewRandomName("role"));

  /**
   * Checks the user and both roles by position, so a change in the order of either list fails.
   */
  private void expectUserAndRoles(ResultActions actions) throws Exception {
    actions.andExpect(jsonPath("token.userUuid").value(activeUserUuid.toString()))
        .andExpect(jsonPath("token.roleUuidList[0]").value(roleUuids.get(0).toString()))
        .andExpect(jsonPath("token.roleUuidList[1]").value(roleUuids.get(1).toString()))
        .andExpect(jsonPath("token.roleNameList[0]").value(roleNames.get(0)))
        .andExpect(jsonPath("token.roleNameList[1]").value(roleNames.get(1)));
  }

  @Test
  public void getByUserHandsUserRolesAndLocaleToTheService() throws Exception {
    ResultActions actions = httpGetByUser(URL, activeUserUuid, roleUuids, roleNames, LocaleEnum.en)
        .andExpect(jsonPath("token.localeEnum").value("en"))
        .andExpect(jsonPath("headers.locale").value("en"));
    expectUserAndRoles(actions);
    // Without a locale the answer shows lt in both the token and the locale header, so lt is the
    // expected default.
    httpGetByUserSuccess(URL, activeUserUuid)
        .andExpect(jsonPath("token.localeEnum").value("lt"))
        .andExpect(jsonPath("headers.locale").value("lt"));
  }

  @Test
  public void aRequestByAnotherUserLeavesTheTokenOfThisRequest() throws Exception {
    // The test's own token is set, and then a request is made as a random user; the unchanged
    // value afterwards shows that the request was served by a different token instance.
    authenticationToken.setUserUuid(activeUserUuid);
    httpGetByUserSuccess(URL, UUID.randomUUID());
    assertEquals(activeUserUuid, authenticationToken.getUserUuid());
  }

  @Test
  public void postPutAndDeleteByUserHandUserAndRolesToTheService() throws Exception {
    // A null body is passed; only the identity is checked.
    expectUserAndRoles(httpPostByUser(URL, null, activeUserUuid, roleUuids, roleNames));
    expectUserAndRoles(httpPutByUser(URL, null, activeUserUuid, roleUuids, roleNames));
    expectUserAndRoles(httpDeleteByUser(URL, null, activeUserUuid, roleUuids, roleNames));
  }

  @Test
  public void fileUploadByUserSendsTheFile() throws Exception {
    // The part name "file" has to match the controller's @RequestParam name, or the upload would
    // not bind.
    MockMultipartFile file = new MockMultipartFile("file", "upload.txt", "text/plain", "file content".getBytes());
    SimpleFileDetails received = resultActionToObject(
        httpFileUploadByUserSuccess("/example/file", file, activeUserUuid), SimpleFileDetails.class);
    assertEquals("upload.txt", received.getName());
    assertArrayEquals("file content".getBytes(), received.getContent().getContent());
  }

  @Test
  public void getByUserErrorWithMessageCodeChecksCodeAndMessage() throws Exception {
    // Called once with the code only and once with the code and the controller's message.
    httpGetByUserErrorWithMessageCode("/example/error", activeUserUuid, MessageCodes.EXAMPLE_ERROR);
    httpGetByUserErrorWithMessageCode("/example/error", activeUserUuid, MessageCodes.EXAMPLE_ERROR,
        ExampleController.ERROR_MESSAGE);
  }
}
